/*
 * Holds two static tables, filled once at class load, that map a function slot number to an icon
 * drawable and a title string, plus fixed groups of slot numbers. Every value in the group arrays
 * falls within the tables' 20 slots, and groupFive and groupSix are empty.
 */
package com.rensara.sshome.cache;

import com.rensara.sshome.R;

public class FuncInfos {
	//图标
	public static int[] drawableResIds = new int[20];
	//标题
	public static int[] stringResIds = new int[20];
	/**
	 * Each group is an ordered list of slot numbers whose order differs from numeric order; for
	 * example, groupOne places 6 before 2.
	 */
	public final static int[] groupOne = new int[]{0,1,3,6,2};
	public final static int[] groupTwo = new int[]{4,7,9,8,10};
	public final static int[] groupThree = new int[]{5};
	public final static int[] groupFour = new int[]{18, 19};
	public final static int[] groupFive = {};
	// 第三方功能
	public final static int[] groupSix = {};
	public final static int[] groupSeven = new int[]{12,15,16,17,13,14};
	static{
		// The loop covers slots 0 to 17. Slots 18 and 19 are not assigned here and keep Java's
		// default of 0 in both tables.
		for(int i=0;i<18;i++){
			// Case order does not matter because each i hits exactly one case. Every value from 0
			// to 17 has its own case, so the empty default is not reached by this loop.
			switch (i) {
			case 1:
				//闪电及时包
				drawableResIds[i] = R.drawable.ic_func_transmission;
				stringResIds[i] = R.string.instant_data_package;

				break;
			case 0:
				//电子围栏
				drawableResIds[i] = R.drawable.ic_func_fence;
				stringResIds[i] = R.string.electronic_fence;
				break;
			case 3:
				/**停车查询*/
				drawableResIds[i] = R.drawable.ic_func_car;
				stringResIds[i] = R.string.park_search;
				break;
			case 6:
				//驾驶行为
				drawableResIds[i] = R.drawable.ic_func_driving_behavior;
				stringResIds[i] = R.string.driving_behavior;
				break;
			case 2://数据中心
				drawableResIds[i] = R.drawable.ic_func_data;
				stringResIds[i] = R.string.data_center;
				break;

			case 4://车辆状况
				drawableResIds[i] = R.drawable.ic_func_car_status;
				stringResIds[i] = R.string.car_status;
				break;
			case 7://后台下文
				drawableResIds[i] = R.drawable.ic_func_request;
				stringResIds[i] = R.string.background_request;
				break;
			case 5://远程看车
				drawableResIds[i] = R.drawable.ic_func_remote_monitoring;
				stringResIds[i] = R.string.remote_monitoring;
				break;
			case 9://行车记录
				drawableResIds[i] = R.drawable.ic_func_journey;
				stringResIds[i] = R.string.journey;
				break;
			case 8:
				//空气质量
				drawableResIds[i] = R.drawable.ic_func_air;
				stringResIds[i] = R.string.air;
				break;

			case 10:
				//司机行为
				drawableResIds[i] = R.drawable.ic_func_driver_behavior;
				stringResIds[i] = R.string.driver_behavior;
				break;
			case 11:
				//节油
				drawableResIds[i] = R.drawable.ic_func_fuel;
				stringResIds[i] = R.string.fuel;
				break;
			case 14://录音儿歌
				drawableResIds[i] = R.drawable.ic_func_children_sound;
				stringResIds[i] = R.string.record_sound;
				break;
			case 13://宝宝轨迹
				drawableResIds[i] = R.drawable.ic_func_babytrack;
				stringResIds[i] = R.string.baby_track;
				break;
			case 12://儿童安全
				drawableResIds[i] = R.drawable.ic_func_children_security;
				stringResIds[i] = R.string.children_security;
				break;
			case 15://儿童记忆
				drawableResIds[i] = R.drawable.ic_func_children_memory;
				stringResIds[i] = R.string.children_memory;
				break;
			case 16://电子书籍
				drawableResIds[i] = R.drawable.ic_func_children_book;
				stringResIds[i] = R.string.electronic_book;
				break;
			case 17://云小翼
				drawableResIds[i] = R.drawable.ic_func_children_yunxiao;
				stringResIds[i] = R.string.yunxiao;
				break;
			default:
			}
		}
	}

}
