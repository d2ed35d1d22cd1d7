/*
 * Builds the exit animation for a numeric type. Type 4 picks a random built-in type and type 7
 * picks one from a list stored in settings. The resolved type is then mapped to an XML animation
 * or to one built in code.
 */
package com.evrotia.gohua.engine;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.evrotia.gohua.R;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.transition.CameraFlipAnimation;
import com.evrotia.gohua.transition.ExpoInterpolator;

import java.util.ArrayList;
import java.util.Random;

public final class EscAnimationFactory {
	
	/**
	 * 根据类型获取相应所需动画效果
	 */
	public static Animation createAnimation(int animationType, Context context) {
		// Stays null for any resolved type without a case, including type 7 when its list is empty
		// and 7 stays unresolved.
		Animation animation = null;
		switch (animationType) {
			// 随机
			case 4:
				// Picks a type from 1 to 5 inclusive, other than 4.
				Random rand =  new Random();
				do {
					animationType = rand.nextInt(5) + 1;
				} while (animationType == 4);
				break;
	
			// 自定义 随机
			case 7:
				// Values from the list are not resolved again, so a stored 4 or 7 reaches the
				// second switch and yields null.
				if(getRandomEscList().size() > 0){
					int escSize = getRandomEscList().size();
					Random randomEsc = new Random();
					animationType = (Integer) getRandomEscList().get(randomEsc.nextInt(escSize));
				}
				break;
		}

		switch (animationType) {
			
			// 渐隐
			case 1:
				animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
				break;
			
			case 2:
				animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
				break;
				
			case 3:
				animation = AnimationUtils.loadAnimation(context, R.anim.wind_out);
				break;
				
			case 5:
				animation = new CameraFlipAnimation();
				animation.setDuration(500);
				break;
				
			case 6:
				// Stretches x to double while y collapses to zero, both about the view's centre,
				// over 400 ms.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setInterpolator(new ExpoInterpolator());
				scaleAnimation.setDuration(400);
				animation = scaleAnimation;
				break;
		}
		return animation;
	}
	
	/**
	 * 获取自定义退出动画效果ID列表
	 */
	private static ArrayList getRandomEscList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		try{
    		// Expects comma-separated integers; a parse failure is caught, and the list keeps the
    		// entries parsed before it, possibly none.
    		String str = SettingData.getInstance().getAsString("EscDiyRamdomLists");
    		if(!TextUtils.isEmpty(str)){
    			String[] strArr=str.split(",");
    			for (int i=0;i<strArr.length;i++) {
    				list.add(Integer.parseInt(strArr[i]));
				}
    		}
	     } catch(Exception e){
	         e.printStackTrace();
	     }
		return list;
	}
}
