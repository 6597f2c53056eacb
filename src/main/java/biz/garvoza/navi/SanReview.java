package biz.garvoza.navi;

/**
 * Plain record of one parcel. All fields are public, and nothing here validates them.
 */
public class SanReview {
     /**
	 * 파일 인덱스 (중복 index)
	 * 
	 * @Field  : SHPIDX
	 * @Type   : int
	 */
	public int SHPIDX;
	
	/**
	 * 파일 서브 인덱스 (중복 index)
	 * 
	 * @Field  : SUBIDX
	 * @Type   : int
	 */
	
	
	public int SUBIDX;
	
	
	
	/**
	 * 파일 데이터 index
	 * 
	 * @Field  : KEY_NO
	 * @Type   : int
	 */
	public int KEY_NO;
	/**
	 * 파일명 index
	 * 
	 * @Field  : FIELD_NO
	 * @Type   : int
	 */
	public int FIELD_NO;
	
	/**
	 * 도엽코드
	 */
	
	public String CODE;
	
	/**
	 * 중심좌표 X
	 */
	public double CX;
	
	/**
	 * 중심좌표 Y
	 */
	public double CY;
	
	/**
	 * 도엽의 최저 X좌표
	 */
	public double MIN_X;
	
	/**
	 * 도엽의 최대 X좌표
	 */
	public double MAX_X;
	
	/**
	 * 도엽의 최저 Y좌표
	 */
	public double MIN_Y;
	
	/**
	 * 도엽의 최대 Y좌표
	 */
	public double MAX_Y;
	
	/**
	 * No comment in the code explains this field; go by its use elsewhere.
	 */
	public String SERIAL_NAME;
	
	
	public String MAP_NAME;
	
	public int MAPID;
	
	public int SGGCD;
	
	public int MAPNAME;
	
	/**
	 * 이전 항공사진 촬영연도
	 */
	public int IMGYEAROLD;
	
	/**
	 * 이전 항공사진 종류 C, 컬러
	 * K, 쥬사랑
	 * M, 코모스
	 * N, 자연환경국
	 */
	
	public String IMGTYPEOLD;
	
	
	/**
	 * 현재 항공사진 촬영연도
	 */
	public int IMGYEARNEW;
	
	/**
	 * 현재 항공사진 종류 C, 컬러
	 * K, 쥬사랑
	 * M, 코모스
	 * N, 자연환경국
	 */
	public String IMGTYPENEW;
	
	/**
	 * 최근 경계 변경 필지 촬영연도
	 */
	
	public int PROJECT_Y;
	
	/**
	 * 지번명
	 */
	
	public String ADDR;
	
	/**
	 * 노드
	 */
	public String JIBUN;
	
	/**
	 * PNU
	 */
	
	public String PNU;
	
	/**
	 * 전체 필지의 면적
	 */
	public double AREA_PNU;
	
	/**
	 * 지적어 면적
	 */
	public double AREA;
	
	/**
	 * 공부 지목 code
	 */
	
	public String CH_CLASS;
	
	/**
	 * 공부 지목
	 * TOTAL_HANGUL
	 */
	
	public String TOTAL_HAN;
	
	/**
	 * 실제 현황 이용 형태 코드
	 */
	
	public int YONGDO_C;
	
	/**
	 * 실제 현황 이용 형태
	 * USE_TYPE_HAN
	 */
	
	public String YONGDO_HAN;
	
	/**
	 * 필지 면적 허용 범위
	 * PERMISSION
	 */
	
	public String PERMISSION;
	
	/**
	 * 면적 허용 범위 내의 지적필지 조사 번호
	 * SURVEY_NO
	 */
	public String SURVEY_NO;
	
	/**
	 * 2016이후 경계변경 필지 진행 단계 code
	 * D-> P,
	 * D-> x,
	 * P-> P
	 */
	
	public int CHANGE_C;
	
	/***
	 * 2016이후 경계변경 필지 진행 단계
	 */
	public String CHANGE;
	
	/***
	 * 기타조사결과
	 */
	public String ETC;
	
	/**
	 * 면적 허용 범위 내의 지적필지 조사분 조사자
	 */
	public String WHO;
	
	
	/**
	 * The E_ fields sit apart from the source record fields above them. Nothing here links the two
	 * groups.
	 */
	public String E_WHO;
	
	public String E_YONGDO;
	public boolean E_SERVEY;
	public String E_LANDTY1;
	public String E_LANDTY2;
	public String E_NOTE;
	
	/**
	 * This flag and the E_IMGROOT1/E_IMGPATH1 pair below it are consecutive fields of one kind.
	 * The 2 and 3 sets repeat the same layout.
	 */
	public boolean E_IMGROOTTYPE1; //이전 현황 항공사진 촬영년도
	public String E_IMGROOT1;
	public String E_IMGPATH1;
	
	public boolean E_IMGROOTTYPE2;//현재 현황 항공사진 촬영년도
	public String E_IMGROOT2;
	public String E_IMGPATH2;
	
	public boolean E_IMGROOTTYPE3;//시도 영상 촬영년도 (2016년~)
	public String E_IMGROOT3;
	public String E_IMGPATH3;
	
	/**
	 * Nothing in this class restricts which image numbers are valid.
	 */
	public int E_SELECTIMG;
 
	public int E_DAY;
	/**
	 * E_COMPLETE and E_CONFIRM are independent flags. Nothing here makes one depend on the other.
	 */
	public boolean E_COMPLETE;
	
	public boolean E_CONFIRM;
}
