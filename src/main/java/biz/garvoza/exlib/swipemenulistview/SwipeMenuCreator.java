package biz.garvoza.exlib.swipemenulistview;

/**
 * Builds the menu of a row of a SwipeMenuListView; it is called for each row that can be swiped.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
