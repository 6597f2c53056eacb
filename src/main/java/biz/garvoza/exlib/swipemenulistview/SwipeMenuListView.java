/*
 * Wraps any adapter in MenuAdapter, which hands out each row inside a SwipeRow that holds the
 * adapter's view and a menu that buildMenu rebuilds on every bind. dispatchTouchEvent sees each
 * gesture before the list does. A move that goes further sideways than both the touch slop and its
 * vertical distance becomes a swipe of the touched row, whose offset then follows the finger, and
 * on release the row settles open or shut. Only one row is open at a time. m_OpenRow tracks it,
 * and openRow, closeRow and SwipeRow.bind keep it current, firing the state listener only when a
 * row's m_bOpen flag changes.
 */
package biz.garvoza.exlib.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide sideways under the finger to uncover a menu of buttons built by a
 * SwipeMenuCreator. A row slid past half of its menu stays open; a touch anywhere else closes it.
 * A click on a menu button is reported with the row's adapter position and the button's index.
 * Without a creator it is a plain ListView. A BaseSwipListAdapter can keep rows from swiping
 * (getSwipEnableByPosition).
 */
public class SwipeMenuListView extends ListView {

	/**
	 * position is the row's position in the adapter; index is the button's place in the menu.
	 */
	public interface OnMenuItemClickListener {
		/** @return true to keep the menu open, false to close it */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * onSwipeStart fires when a move turns into a swipe, after the touch slop; onSwipeEnd fires on
	 * the lift or cancel that ends that swipe.
	 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * Fires only when a row's open state changes, so settling an already open row open again
	 * reports nothing.
	 */
	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	/**
	 * Duration of the animation that carries a released or closed row to its resting offset.
	 */
	private static final long SETTLE_MS = 150;

	private SwipeMenuCreator m_MenuCreator;
	private OnMenuItemClickListener m_MenuItemClickListener;
	private OnSwipeListener m_SwipeListener;
	private OnMenuStateChangeListener m_MenuStateListener;
	/** 1: the menu sits at the right end and a swipe to the left opens it; -1: the mirror image. */
	private int m_nDirection = 1;
	/**
	 * Distance in pixels a finger may move before the move counts as a drag, as the platform sets
	 * it for this screen.
	 */
	private final int m_nTouchSlop;

	private float m_fDownX;
	private float m_fDownY;
	/**
	 * The row's offset at touch-down, so a drag on a row that is already open continues from where
	 * the row stands.
	 */
	private float m_fStartOffset;
	/**
	 * Null when touch-down hit no row or a row without a menu; such a gesture never becomes a
	 * swipe.
	 */
	private SwipeRow m_TouchRow;
	private boolean m_bSwiping;
	/**
	 * Set when touch-down only closed the open row; the rest of that gesture is used up here and
	 * never reaches the list, so it cannot also click or scroll.
	 */
	private boolean m_bSwallowGesture;
	private SwipeRow m_OpenRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		m_nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		m_MenuCreator = creator;
		// The open row is forgotten and the rows are rebuilt, so each row gets its menu from the
		// new creator.
		m_OpenRow = null;
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		m_MenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		m_SwipeListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		m_MenuStateListener = listener;
	}

	/** 1 (or any positive value): menu on the right; a negative value: menu on the left. */
	public void setSwipeDirection(int direction) {
		// Reduced to 1 or -1 because it is used as a multiplier in openOffset and as a sign test
		// in isOnMenu.
		m_nDirection = direction < 0 ? -1 : 1;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		m_OpenRow = null;
		// Null passes through, so clearing the adapter works as in a plain ListView.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (m_MenuCreator == null) {
			return super.dispatchTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			m_bSwiping = false;
			m_bSwallowGesture = false;
			m_fDownX = ev.getX();
			m_fDownY = ev.getY();
			SwipeRow row = rowAt((int) ev.getX(), (int) ev.getY());
			// Closes when a row is open and the touch is on another row, on no row, or on the open
			// row's content rather than its uncovered menu.
			if (m_OpenRow != null && (row != m_OpenRow || !m_OpenRow.isOnMenu(ev.getX()))) {
				// A touch anywhere but on the open menu only closes it.
				closeRow(m_OpenRow);
				m_bSwallowGesture = true;
				return true;
			}
			// A row whose menu is null (swiping off for its position or no buttons) cannot be
			// dragged.
			m_TouchRow = (row != null && row.m_Menu != null) ? row : null;
			// For example, an open row with direction 1 and a 200 px menu starts at -200.
			m_fStartOffset = (m_TouchRow != null) ? m_TouchRow.m_fOffset : 0;
		} else if (m_bSwallowGesture) {
			return true;
		} else if (action == MotionEvent.ACTION_MOVE && !m_bSwiping && m_TouchRow != null) {
			float dx = ev.getX() - m_fDownX;
			float dy = ev.getY() - m_fDownY;
			// With a slop of 16 px, dx = -20 and dy = 5 starts a swipe, while dx = -20 and dy = 25
			// does not and the move stays with the list.
			if (Math.abs(dx) > m_nTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				m_bSwiping = true;
				// Any running settle animation stops so the finger takes over from that point.
				m_TouchRow.stopSettling();
				if (m_SwipeListener != null) {
					m_SwipeListener.onSwipeStart(m_TouchRow.m_nPosition);
				}
				// From here on the gesture is the row's: the list and its children see it end.
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The copy is sent as a cancel so the list and its children drop pressed states,
				// pending clicks and scrolling.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				if (getParent() != null) {
					// Keeps parent views from taking over the sideways gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		// Until a swipe starts, every event goes to the list as usual.
		if (!m_bSwiping) {
			return super.dispatchTouchEvent(ev);
		}

		SwipeRow row = m_TouchRow;
		if (action == MotionEvent.ACTION_MOVE) {
			float offset = m_fStartOffset + ev.getX() - m_fDownX;
			float open = openOffset(row);
			// Clamps between closed (0) and fully open: with direction 1 and a 200 px menu,
			// starting at 0, a drag of -250 gives -200 and a drag of +30 gives 0.
			row.setOffset(m_nDirection > 0 ? Math.max(open, Math.min(0, offset)) : Math.min(open, Math.max(0, offset)));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			m_bSwiping = false;
			if (m_SwipeListener != null) {
				m_SwipeListener.onSwipeEnd(row.m_nPosition);
			}
			// Decided at half the menu: with a 200 px menu, a release at -120 opens it and one at
			// -80 closes it.
			if (Math.abs(row.m_fOffset) > row.m_nMenuWidth / 2f) {
				openRow(row);
			} else {
				closeRow(row);
			}
		}
		// While swiping, the events go only to the row and never to the list.
		return true;
	}

	private SwipeRow rowAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		// pointToPosition gives an adapter position; the child index is that minus the first
		// visible position.
		View v = getChildAt(position - getFirstVisiblePosition());
		// A child that is not a SwipeRow, such as a header or footer view, gives null.
		return (v instanceof SwipeRow) ? (SwipeRow) v : null;
	}

	private float openOffset(SwipeRow row) {
		// -200 for a 200 px menu with direction 1, +200 with direction -1.
		return -m_nDirection * row.m_nMenuWidth;
	}

	private void openRow(SwipeRow row) {
		// Closing the other open row first keeps at most one row open.
		if (m_OpenRow != null && m_OpenRow != row) {
			closeRow(m_OpenRow);
		}
		row.settleTo(openOffset(row));
		m_OpenRow = row;
		if (!row.m_bOpen) {
			row.m_bOpen = true;
			if (m_MenuStateListener != null) {
				m_MenuStateListener.onMenuOpen(row.m_nPosition);
			}
		}
	}

	private void closeRow(SwipeRow row) {
		row.settleTo(0);
		// Clears the open row only when it is this row, so closing a row that is not the open one
		// does not lose track of the row that is.
		if (m_OpenRow == row) {
			m_OpenRow = null;
		}
		if (row.m_bOpen) {
			row.m_bOpen = false;
			if (m_MenuStateListener != null) {
				m_MenuStateListener.onMenuClose(row.m_nPosition);
			}
		}
	}

	private void onMenuButtonClick(SwipeRow row, int index) {
		// With no listener the row closes; a listener returning true keeps it open.
		boolean keepOpen = m_MenuItemClickListener != null
				&& m_MenuItemClickListener.onMenuItemClick(row.m_nPosition, row.m_Menu, index);
		if (!keepOpen) {
			closeRow(row);
		}
	}

	/** The menu for a row, or null when the row does not swipe. */
	private SwipeMenu buildMenu(ListAdapter adapter, int position) {
		if (m_MenuCreator == null) {
			return null;
		}
		// The check runs on the wrapped adapter, so the position is the same one getView was
		// given.
		if (adapter instanceof BaseSwipListAdapter
				&& !((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position)) {
			return null;
		}
		// The creator is called again for every bind, and a menu without items means the row does
		// not swipe.
		SwipeMenu menu = new SwipeMenu();
		m_MenuCreator.create(menu);
		return menu.getMenuItems().isEmpty() ? null : menu;
	}

	/** Hands out the wrapped adapter's rows inside SwipeRows. */
	private final class MenuAdapter implements WrapperListAdapter {

		/**
		 * The caller's adapter; every method but getView passes straight through to it.
		 */
		private final ListAdapter m_Inner;

		MenuAdapter(ListAdapter inner) {
			m_Inner = inner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled SwipeRow hands its content back to the inner adapter as convertView, so
			// the inner adapter can reuse its own views.
			SwipeRow row = (convertView instanceof SwipeRow) ? (SwipeRow) convertView : null;
			View content = m_Inner.getView(position, row != null ? row.m_Content : null, parent);
			if (row == null) {
				row = new SwipeRow(getContext());
			}
			row.setContent(content);
			// bind resets the open state, so a recycled row always comes back closed at its new
			// position.
			row.bind(position, buildMenu(m_Inner, position));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return m_Inner;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return m_Inner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return m_Inner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// The list registers on the inner adapter, so the inner adapter's notifyDataSetChanged
			// still updates the list.
			m_Inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			m_Inner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return m_Inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return m_Inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return m_Inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return m_Inner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types come from the inner adapter, so a recycled row's content always has the
			// type the inner adapter expects for that position.
			return m_Inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return m_Inner.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return m_Inner.isEmpty();
		}
	}

	/**
	 * One row: the adapter's view, and beside it, just outside the row's edge, the menu. Both move
	 * together by the row's offset.
	 */
	private final class SwipeRow extends ViewGroup {

		View m_Content;
		LinearLayout m_MenuView;
		SwipeMenu m_Menu;
		int m_nPosition;
		int m_nMenuWidth;
		float m_fOffset;
		boolean m_bOpen;
		private ValueAnimator m_Settle;

		SwipeRow(Context context) {
			super(context);
		}

		void setContent(View content) {
			// Nothing to do when the inner adapter reused the view this row already holds.
			if (m_Content == content) {
				return;
			}
			if (m_Content != null) {
				removeView(m_Content);
			}
			// A view can have only one parent, so the content is detached from any other parent
			// before addView takes it.
			if (content.getParent() instanceof ViewGroup) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			m_Content = content;
			// Index 0 keeps the content below the menu in drawing order.
			addView(content, 0);
		}

		void bind(int position, SwipeMenu menu) {
			stopSettling();
			// A recycled row now stands for another position, so it can no longer be the open row.
			if (m_OpenRow == this) {
				m_OpenRow = null;
			}
			m_bOpen = false;
			m_nPosition = position;
			m_Menu = menu;
			if (m_MenuView != null) {
				removeView(m_MenuView);
				m_MenuView = null;
			}
			m_nMenuWidth = 0;
			if (menu != null) {
				m_MenuView = new LinearLayout(getContext());
				m_MenuView.setOrientation(LinearLayout.HORIZONTAL);
				int index = 0;
				for (SwipeMenuItem item : menu.getMenuItems()) {
					m_MenuView.addView(buildButton(item, index++),
							new LinearLayout.LayoutParams(item.m_nWidth, LinearLayout.LayoutParams.MATCH_PARENT));
					// The menu width is the sum of its item widths, for example 180 + 120 = 300
					// px.
					m_nMenuWidth += item.m_nWidth;
				}
				addView(m_MenuView);
			}
			// Resets both translations, so the recycled content starts in place with the menu out
			// of sight.
			setOffset(0);
		}

		private View buildButton(SwipeMenuItem item, final int index) {
			LinearLayout button = new LinearLayout(getContext());
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			button.setBackground(item.m_Background);
			if (item.m_nIconRes != 0) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(item.m_nIconRes);
				button.addView(icon);
			}
			if (item.m_strTitle != null && item.m_strTitle.length() > 0) {
				TextView title = new TextView(getContext());
				title.setText(item.m_strTitle);
				title.setGravity(Gravity.CENTER);
				title.setTextColor(item.m_nTitleColor);
				if (item.m_nTitleSize > 0) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.m_nTitleSize);
				}
				button.addView(title);
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index was fixed when the button was built and matches the item's order
					// in the menu.
					onMenuButtonClick(SwipeRow.this, index);
				}
			});
			return button;
		}

		/** x in the list's coordinates: is it over the uncovered part of the menu? */
		boolean isOnMenu(float x) {
			float local = x - getLeft();
			// With direction 1, a 1080 px row and offset -200, x counts from 880 on; with
			// direction -1 and offset 200, x up to 200 counts.
			return m_nDirection > 0 ? local >= getWidth() + m_fOffset : local <= m_fOffset;
		}

		void setOffset(float offset) {
			m_fOffset = offset;
			// Only the translation changes and the layout stays the same, so a drag causes no new
			// layout pass.
			m_Content.setTranslationX(offset);
			if (m_MenuView != null) {
				m_MenuView.setTranslationX(offset);
			}
		}

		void settleTo(float target) {
			stopSettling();
			// Starts from the current offset, so a settle that interrupts another one carries on
			// without a jump.
			m_Settle = ValueAnimator.ofFloat(m_fOffset, target);
			m_Settle.setDuration(SETTLE_MS);
			m_Settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Float) animation.getAnimatedValue());
				}
			});
			m_Settle.start();
		}

		void stopSettling() {
			if (m_Settle != null) {
				m_Settle.cancel();
				m_Settle = null;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			LayoutParams lp = m_Content.getLayoutParams();
			// Content without layout params is measured as full width with its own height.
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			m_Content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
					getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
			// The row takes the list's exact width when given one, otherwise the content's width.
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
					? MeasureSpec.getSize(widthMeasureSpec) : m_Content.getMeasuredWidth();
			int height = m_Content.getMeasuredHeight();
			if (m_MenuView != null) {
				// The menu is exactly its total item width wide and as tall as the content, so
				// every button fills the row's height.
				m_MenuView.measure(MeasureSpec.makeMeasureSpec(m_nMenuWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			m_Content.layout(0, 0, m_Content.getMeasuredWidth(), m_Content.getMeasuredHeight());
			if (m_MenuView != null) {
				// The menu sits just outside the row: with direction 1, a 1080 px row and a 300 px
				// menu it spans 1080 to 1380, and with -1 it spans -300 to 0; the offset then
				// slides it into view.
				int left = m_nDirection > 0 ? width : -m_nMenuWidth;
				m_MenuView.layout(left, 0, left + m_nMenuWidth, b - t);
			}
		}
	}
}
