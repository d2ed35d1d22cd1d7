/*
 * Decaying sine for SHAKE: each nextShake lowers amplitude by 0.04, clamped at 0, and returns
 * amplitude*sin(πt). Time t is counted in 180 ms units from the owner's stateTime. reset restores
 * full amplitude.
 */
package com.evrotia.gohua.defaulttheme.view;

import android.view.animation.Interpolator;

final class ShakeWave implements Interpolator {

	final ShakeMoneyView owner;

	private float amplitude; // 衰减

	private float frequency; // 频率

	public ShakeWave(ShakeMoneyView owner) {
		super();
		this.owner = owner;
		amplitude = 1f;
		frequency = 0.5f;
	}

	public void reset() {
		amplitude = 1;
	}

	/**
	 * 摇晃多次（使用正弦方程曲线）
	 * Snap = Amplitude * Sin (2 * pi * t * Frequency)
	 */
	public float nextShake() {
		// Amplitude
		this.amplitude = (float) (this.amplitude - 0.04d);
		this.amplitude = amplitude < 0 ? 0 : amplitude;

		// t
		float time = (System.currentTimeMillis() - owner.stateTime) / 180f;

		// 频率
		float sin = (float) Math.sin(2.0f * frequency * Math.PI * time);

		float snap = amplitude * sin;
		// A zero result restores amplitude to 1, ready for the next shake.
		amplitude = snap == 0 ? 1 : amplitude;
		return snap;
	}

	@Override
	public float getInterpolation(float input) {

		return 0f;
	}

}
