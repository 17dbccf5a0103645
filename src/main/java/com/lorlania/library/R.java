package com.lorlania.library;

public final class R {
	public static final class attr {
		public static final int SwipeBackLayoutStyle = 0x7f010000;
		/**
		 * 边距
		 */
		public static final int behindOffset = 0x7f0101cc;
		/**
		 * 后界面缩放比例
		 */
		public static final int behindScrollScale = 0x7f0101ce;
		/**
		 * 后界面宽度
		 */
		public static final int behindWidth = 0x7f0101cd;
		/**
		 * 边框颜色
		 */
		public static final int border_color = 0x7f01010c;
		/**
		 * 边框宽度
		 */
		public static final int border_width = 0x7f01010b;
		/**
		 * 哪些边可以滑动
		 */
		public static final int edge_flag = 0x7f0101d9;
		/**
		 * 触发边的宽度
		 */
		public static final int edge_size = 0x7f0101d8;
		/**
		 * 渐变褪去值
		 */
		public static final int fadeDegree = 0x7f0101d4;
		/**
		 * 是否打开渐变动画
		 */
		public static final int fadeEnabled = 0x7f0101d3;
		/**
		 * 格式错误时提示
		 */
		public static final int formatTip = 0x7f01016c;
		/**
		 * 是否需要验证
		 */
		public static final int ignore = 0x7f01016a;
		/**
		 * 键值
		 */
		public static final int key = 0x7f010169;
		/**
		 * 滑动类型
		 */
		public static final int mode = 0x7f0101c9;
		/**
		 * 为空时提示
		 */
		public static final int nullTips = 0x7f01016d;
		/**
		 * 是否为空
		 */
		public static final int nullable = 0x7f01016f;
		public static final int regFormat = 0x7f010170;
		/**
		 * 正则式
		 */
		public static final int regStr = 0x7f01016e;
		/**
		 * 边框颜色
		 */
		public static final int riv_border_color = 0x7f0101b4;
		/**
		 * 边框宽度
		 */
		public static final int riv_border_width = 0x7f0101b3;
		/**
		 * 圆角半径
		 */
		public static final int riv_corner_radius = 0x7f0101ae;
		/**
		 * 左下角圆角半径
		 */
		public static final int riv_corner_radius_bottom_left = 0x7f0101b1;
		/**
		 * 右下角圆角半径
		 */
		public static final int riv_corner_radius_bottom_right = 0x7f0101b2;
		/**
		 * 左上角圆角半径
		 */
		public static final int riv_corner_radius_top_left = 0x7f0101af;
		/**
		 * 右上角圆角半径
		 */
		public static final int riv_corner_radius_top_right = 0x7f0101b0;
		/**
		 * 背景
		 */
		public static final int riv_mutate_background = 0x7f0101b5;
		/**
		 * 是否椭圆
		 */
		public static final int riv_oval = 0x7f0101b6;
		public static final int riv_tile_mode = 0x7f0101b7;
		public static final int riv_tile_mode_x = 0x7f0101b8;
		public static final int riv_tile_mode_y = 0x7f0101b9;
		/**
		 * 选择器
		 */
		public static final int selectorDrawable = 0x7f0101d6;
		/**
		 * 是否需要选择器
		 */
		public static final int selectorEnabled = 0x7f0101d5;
		/**
		 * 阴影图
		 */
		public static final int shadowDrawable = 0x7f0101d1;
		/**
		 * 阴影宽度
		 */
		public static final int shadowWidth = 0x7f0101d2;
		/**
		 * 底部阴影
		 */
		public static final int shadow_bottom = 0x7f0101dc;
		public static final int shadow_left = 0x7f0101da;
		public static final int shadow_right = 0x7f0101db;
		/**
		 * 主界面的触摸模式
		 */
		public static final int touchModeAbove = 0x7f0101cf;
		/**
		 * 后界面的触摸模式
		 */
		public static final int touchModeBehind = 0x7f0101d0;
		/**
		 * 值
		 */
		public static final int value = 0x7f01016b;
		public static final int viewAbove = 0x7f0101ca;
		public static final int viewBehind = 0x7f0101cb;
	}
	public static final class dimen {
		public static final int shadow_width = 0x7f0a00c4;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f02008a;
		public static final int shadow_bottom = 0x7f0200b4;
		public static final int shadow_left = 0x7f0200b5;
		public static final int shadow_right = 0x7f0200b6;
	}
	public static final class id {
		public static final int none=0x7f0f0046;
		public static final int left=0x7f0f0036;
		public static final int right=0x7f0f0037;
		public static final int bottom=0x7f0f0034;
		public static final int all=0x7f0f006a;
		public static final int clamp=0x7f0f008f;
		public static final int mirror=0x7f0f0090;
		public static final int repeat=0x7f0f0091;
		public static final int margin=0x7f0f0093;
		public static final int slidingmenumain=0x7f0f035b;
		public static final int iv_splash=0x7f0f035d;
		public static final int swipe=0x7f0f035e;
		public static final int selected_view=0x7f0f0020;

		/**
		 * 中文
		 */
		public static final int chinese=0x7f0f007c;
		/**
		 * 邮箱
		 */
		public static final int email=0x7f0f007d;
		/**
		 * 手机
		 */
		public static final int phone=0x7f0f007e;

        public static final int fullscreen=0x7f0f0092;

	}
	public static final class layout {
        public static final int slidingmenumain = 0x7f0400ae;
        public static final int splash_layout = 0x7f0400b0;
        public static final int swipeback_layout = 0x7f0400b2;
	}
	public static final class style {
		public static final int my_dialog_style=0x7f0b019e;
		public static final int SwipeBackLayout=0x7f0b00e9;
		public static final int swipe_back_activity_style=0x7f0b01a1;
	}
	public static final class styleable {
		public static final int CircleImageView[]={0x7f01010b,0x7f01010c};
		/**
		 * 控制边框宽度
		 */
		public static final int CircleImageView_border_width=0;
		/**
		 * 控制边框颜色
		 */
		public static final int CircleImageView_border_color=1;
		public static final int FormAttr[]={0x7f010169,0x7f01016a,0x7f01016b,0x7f01016c,0x7f01016d,0x7f01016e,0x7f01016f,0x7f010170};
		/**
		 * 键值
		 */
		public static final int FormAttr_key=0;
		/**
		 * 是否需要验证
		 */
		public static final int FormAttr_ignore=1;
		/**
		 * 控制值
		 */
		public static final int FormAttr_value=2;
		public static final int FormAttr_formatTip=3;
		public static final int FormAttr_nullTips=4;
		public static final int FormAttr_regStr=5;
		public static final int FormAttr_nullable=6;
		public static final int FormAttr_regFormat=7;
		public static final int RoundedImageView[]={0x0101011d,0x7f0101ae,0x7f0101af,0x7f0101b0,0x7f0101b1,0x7f0101b2,0x7f0101b3,0x7f0101b4,0x7f0101b5,0x7f0101b6,0x7f0101b7,0x7f0101b8,0x7f0101b9};
		public static final int RoundedImageView_android_scaleType=0;
		public static final int RoundedImageView_riv_corner_radius=1;
		public static final int RoundedImageView_riv_corner_radius_top_left=2;
		public static final int RoundedImageView_riv_corner_radius_top_right=3;
		public static final int RoundedImageView_riv_corner_radius_bottom_left=4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right=5;
		public static final int RoundedImageView_riv_border_width=6;
		public static final int RoundedImageView_riv_border_color=7;
		public static final int RoundedImageView_riv_mutate_background=8;
		public static final int RoundedImageView_riv_oval=9;
		public static final int RoundedImageView_riv_tile_mode=10;
		public static final int RoundedImageView_riv_tile_mode_x=11;
		public static final int RoundedImageView_riv_tile_mode_y=12;
		public static final int SlidingMenu[]={0x7f0101c9,0x7f0101ca,0x7f0101cb,0x7f0101cc,0x7f0101cd,0x7f0101ce,0x7f0101cf,0x7f0101d0,0x7f0101d1,0x7f0101d2,0x7f0101d3,0x7f0101d4,0x7f0101d5,0x7f0101d6};
		/**
		 * 菜单显示方式
		 */
		public static final int SlidingMenu_mode=0;
		public static final int SlidingMenu_viewAbove=1;
		public static final int SlidingMenu_viewBehind=2;
		public static final int SlidingMenu_behindOffset=3;
		public static final int SlidingMenu_behindWidth=4;
		public static final int SlidingMenu_behindScrollScale=5;
		/**
		 * 主界面的触摸模式
		 */
		public static final int SlidingMenu_touchModeAbove=6;
		/**
		 * 后界面的触摸模式
		 */
		public static final int SlidingMenu_touchModeBehind=7;
		public static final int SlidingMenu_shadowDrawable=8;
		/**
		 * 阴影宽度
		 */
		public static final int SlidingMenu_shadowWidth=9;
		/**
		 * 是否打开渐变动画
		 */
		public static final int SlidingMenu_fadeEnabled=10;
		/**
		 * 渐变褪去值
		 */
		public static final int SlidingMenu_fadeDegree=11;
		/**
		 * 是否需要选择器
		 */
		public static final int SlidingMenu_selectorEnabled=12;
		/**
		 * 选择器
		 */
		public static final int SlidingMenu_selectorDrawable=13;
		public static final int SwipeBackLayout[]={0x7f0101d8,0x7f0101d9,0x7f0101da,0x7f0101db,0x7f0101dc};
		/**
		 * 触发边的宽度
		 */
		public static final int SwipeBackLayout_edge_size=0;
		/**
		 * 哪些边可以滑动
		 */
		public static final int SwipeBackLayout_edge_flag=1;
		/**
		 * 左边阴影
		 */
		public static final int SwipeBackLayout_shadow_left=2;
		public static final int SwipeBackLayout_shadow_right=3;
		public static final int SwipeBackLayout_shadow_bottom=4;
	}
}
