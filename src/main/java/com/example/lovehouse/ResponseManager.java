/*
 * Picks a message and a random icon for a tap on one of MainActivity's three choices. The tap
 * count decides how many leading entries of that choice's table can be chosen, so more taps unlock
 * later messages.
 */
package com.example.lovehouse;

public class ResponseManager {
	public String content;
	public int iconRes;
	static String Brave[]={
		"已成功使用支付宝支付9.99美元，多谢惠顾",
		"每天看一遍，勇敢一整年",
		"爱情公寓4,不愿说再见",
		"<警告>当前植入广告已经被屏蔽,请联系相关工作人员",
		"话说你到底付了多少9.99美元了",
		"看够了没有，人家才没有特别想让你看",
		"(｀・ω・´)视频剪辑好麻烦",
		"开发应用也很麻烦啊~",
		"看了这么多遍你还是没有变的勇敢吗！\n(╯°口°)╯(┴—┴"
		};
	static String None[]={
		"账户余额不足，无法播放",
		"讨厌就算你再点也不会有的啦",
		"好痒。。",
		"已成功使用支。。(╯°口°)╯(┴—┴ 说了不能播放啦",
		"不行就是不行！",
		"美嘉好萌，子乔也好萌…^ ^",
		"悄悄告诉你一个秘密，其实我就是那台电冰箱哦",
		"愚蠢的人类。。",
		"就算你再点好感也不会增加的啦！",
		"好啦好啦我知道啦，我去催微波炉君早日更新"
		};
	static String Clam[]={
		"已成功使用支付宝支付99.99美元，多谢惠顾",
		"什么你说为什么标价9.99却收费99.99?",
		"就算你问我我也。。",
		"裙子撕掉撕掉~",
		"林州市励志师离职时拉着手",
		"再次扣除99.99美刀，土豪我们做蓝盆友吧！",
		"悄悄告诉你一个秘密，其实隔壁就是那台电冰箱哦",
		"神马,神马（￣へ￣）"
		};
	/**
	 * Icons are drawn uniformly; getIcon ignores its count argument.
	 */
	static int[] ICON_DRAWABLE={
		R.drawable.q_gu,
		R.drawable.q_mj,
		R.drawable.q_xx,
		R.drawable.q_yf,
		R.drawable.q_yy,
		R.drawable.q_zb,
		R.drawable.q_zq
	};
	/**
	 * Any index other than brave or clam, including out-of-range values, is treated as none.
	 */
	public static ResponseManager getResp(int index,int count){
		switch(index){
		case MainActivity.INDEX_BRAVE:
			return getRespBrave(count);
		case MainActivity.INDEX_CLAM:
			return getRespClam(count);
		case MainActivity.INDEX_NONE:
		default:
			return getRespNone(count);
		}
	}
	public ResponseManager(String c,int r){
		content=c;
		iconRes=r;
	}
	private static int getIcon(int count){
		// Math.random() is below 1, so i always indexes the table.
		int i=(int)(Math.random()*ICON_DRAWABLE.length);
		return ICON_DRAWABLE[i];
	}
	private static ResponseManager getRespBrave(int count){
		// Example: count 5 picks from the first three entries, count 15 from the first five, and
		// count 60 from all nine. Counts up to 2, from 20 to 29, and 80 or more always get entry
		// 0.
		int i=0;
		if(count>2&&count<10)
			i=(int)(Math.random()*3);
		else if(count>=10&&count<20)
			i=(int)(Math.random()*5);
		else if(count>=30&&count<50)
			i=(int)(Math.random()*7);
		else if(count>=50&&count<80)
			i=(int)(Math.random()*9);
		return new ResponseManager(Brave[i],getIcon(count));
	}
	private static ResponseManager getRespNone(int count){
		// The +1 means entry 0 is never picked. Any count outside the listed bands, including 20
		// to 29, draws from entries 1 to 9.
		int i=0;
		if(count>2&&count<10)
			i=(int)(Math.random()*3)+1;
		else if(count>=10&&count<20)
			i=(int)(Math.random()*5)+1;
		else if(count>=30&&count<50)
			i=(int)(Math.random()*7)+1;
		else
			i=(int)(Math.random()*9)+1;
		return new ResponseManager(None[i],getIcon(count));
	}
	private static ResponseManager getRespClam(int count){
		// Uses the same bands as getRespBrave; 50 to 79 covers all eight Clam entries.
		int i=0;
		if(count>2&&count<10)
			i=(int)(Math.random()*3);
		else if(count>=10&&count<20)
			i=(int)(Math.random()*5);
		else if(count>=30&&count<50)
			i=(int)(Math.random()*7);
		else if(count>=50&&count<80)
			i=(int)(Math.random()*8);
		return new ResponseManager(Clam[i],getIcon(count));
	}
}
