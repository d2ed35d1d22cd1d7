package com.evrotia.gohua.util.download;

public final class DownloadSpeedInfo {

	private long time = 0, //时间 
	downloaded = 0, //已下载数 
	speed = 0; //下载速度 

	/** 
	 * 取得时间 
	 */
	public final long getTime() {
		return time;
	}

	/** 
	 * 设置时间 
	 * @param time 
	 */
	public final void setTime(final long time) {
		this.time = time;
	}

	/** 
	 * 取得已下载 
	 */
	public final long getDownloaded() {
		return downloaded;
	}

	/** 
	 * 设置已下载 
	 * @param downloaded 
	 */
	public final void setDownloaded(final long downloaded) {
		this.downloaded = downloaded;
	}

	/** 
	 * 取得速度 
	 */
	public final long getSpeed() {
		return speed;
	}

	/** 
	 * 设置速度 
	 * @param speed 
	 */
	public final void setSpeed(final long speed) {
		this.speed = speed;
	}
}
