/*
 * Integer codes for listing categories and their subcategories, with groups for pets, secondhand
 * goods, housing, tickets and cars. Every field is implicitly public, static and final, so callers
 * use them as compile-time constants. Subcategory numbering restarts in each group, so one number
 * means different things in different groups.
 */
package com.oblalor.android.template.data;

/***
 * 分类接口
 */
public interface ICategory {
	public int CATEGORY_GETJOBS_CONTENT = 0;
	public int CATEGORY_GETJOBS_COMPANY = 1;
	public int SUB_GETJOBS = 0;
	public int SUB_GETFULLJOBS = 1;

	/**
	 * Category codes 2 to 5 continue the 0/1 codes above. SUB_TONGCHENG_ZHAOPINHUI shares 5 with
	 * CATEGROY_BENDI_LIFE, so both cannot be case labels in one switch.
	 */
	public int CATEGROY_FULLTIME_ZHAOPIN = 2;
	public int CATEGROY_PARTTIME_ZHAOPIN = 3;
	public int CATEGROY_BENDI_SHANGWU = 4;
	public int CATEGROY_BENDI_LIFE = 5;
	public int SUB_TONGCHENG_ZHAOPINHUI = 5;
	public int SUB_TONGCHENG_TUANGOU = 6;
	public int SUB_TONGCHENG_JINENG = 102;
	public int CATEGROY_SOCIAL = 12;

	public int CATEGROY_EDU = 9;
	public int CATEGORY_SECONDHAND = 14;

	/**
	 * the following for PETS
	 */
	public int CATEGORY_PETS = 1;
	/**
	 * Pet subcategories run 1 to 8 with no gaps, while CATEGORY_PETS is 1, the same value as
	 * CATEGORY_GETJOBS_COMPANY.
	 */
	public int SUB_PETS_DOG = 1;
	public int SUB_PETS_CAT = 2;
	public int SUB_PETS_FISH = 3;
	public int SUB_PETS_BIRD = 4;
	public int SUB_PETS_SMALL = 5;
	public int SUB_PETS_FREEGIFT = 6;
	public int SUB_PETS_GOODS = 7;
	public int SUB_PETS_SERVICE = 8;

	/**
	 * the following for SECONDHAND
	 */
	public int SUB_SECONDHAND = 0;
	/**
	 * Secondhand ids are sparse and out of numeric order (16 sits between 9 and 12), so loop over
	 * explicit constants, not a numeric range.
	 */
	public int SUB_SECONDHAND_TAISHIDIANNAOWANGLUO = 1;
	public int SUB_SECONDHAND_JIAYONGDIANQI = 2;
	public int SUB_SECONDHAND_DIANZISHUMA = 3;
	public int SUB_SECONDHAND_SHOUJITONGXUN = 4;
	public int SUB_SECONDHAND_JIAJURIYONG = 5;
	public int SUB_SECONDHAND_SHANGYONGBANGONG = 8;
	public int SUB_SECONDHAND_FUSHIXIANGBAOHUAZHUANGPING = 9;
	public int SUB_SECONDHAND_ERSHOUBIJIBEN = 16;
	public int SUB_SECONDHAND_TUSHUYINYUEYUNDONG = 12;
	public int SUB_SECONDHAND_MUYINGERTONGYONGPING = 13;
	public int SUB_SECONDHAND_FREEGIFT = 26;
	public int SUB_SECONDHAND_EXCHANGE = 22;
	public int SUB_SECONDHAND_XIANZHIWUPING = 24;
	public int SUB_SECONDHAND_OTHERS = 21;

	/**
	 * the following for HOUSE
	 */
	public int CATEGORY_HOUSE = 7;
	public int CATEGORY_CARS = 6;

	public int SUB_HOUSE_ZHENGZU = 1;
	public int SUB_HOUSE_QIUZUFANG = 2;
	public int SUB_HOUSE_HEZU = 3;
	public int SUB_HOUSE_SECONDHANDBUY = 4;
	public int SUB_HOUSE_SECONDHAND = 5;
	public int SUB_HOUSE_SHANGPURENT = 6;
	public int SUB_HOUSE_SHANGPUBUY = 7;
	public int SUB_HOUSE_XIEZILOURENT = 8;
	public int SUB_HOUSE_XIEZILOUBUY = 9;
	public int SUB_HOUSE_RIZUDUANZU = 10;
	/**
	 * SUB_HOUSE_CHANGFANG and SUB_HOUSE_FACTORY are both 11, so a test against either matches the
	 * same value.
	 */
	public int SUB_HOUSE_CHANGFANG = 11;
	public int SUB_HOUSE_FACTORY = 11;

	// 票务
	public int CATEGORY_TICKETS = 10;
	/**
	 * Ticket subcategories are 7 to 10 plus 18.
	 */
	public int SUB_TICKETS_TRAIN = 18;
	public int SUB_TICKETS_CARD = 7;
	public int SUB_TICKETS_GOODSBUY = 8;
	public int SUB_TICKETS_DOOR = 9;
	public int SUB_TICKETS_OTHERS = 10;
	// 兼职、全职

	public int CATEGORY_GETJOBS_PARTTIME = 8;
	public int CATEGORY_GETJOBS_FULLTIME = 11;

	// 汽车中二手汽车分类Id = 1，大新车Id = 2，配件Id = 4
	public int SUB_CARS_SECONDHAND = 1;
	/**
	 * Car subcategories skip 3 and 5 to 8, giving 1, 2, 4 and 9 to 12.
	 */
	public int SUB_CARS_NEWBUY = 2;
	public int SUB_CARS_COMPONENTS = 4;
	public int SUB_CARS_PINGCHE = 9;
	public int SUB_CARS_BIKE = 10;
	public int SUB_CARS_MOTO = 11;
	public int SUB_CARS_EBIKE = 12;

	/**
	 * The final modifier is redundant on interface fields; these two reuse values 2 and 3.
	 */
	public final int FINDJOB_TYPE_CONTENT_CONTENT = 2;

	public final int AGENT_TYPE_CONTENT_CONTENT = 3;

}
