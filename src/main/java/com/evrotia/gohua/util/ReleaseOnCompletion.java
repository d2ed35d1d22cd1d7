/*
 * Completion listener that releases the MediaPlayer it was built with once playback ends, so
 * one-shot players from SoundManager free their resources.
 */
package com.evrotia.gohua.util;

import android.media.MediaPlayer;

final class ReleaseOnCompletion implements MediaPlayer.OnCompletionListener
{

	final SoundManager owner;
	final MediaPlayer player;
	ReleaseOnCompletion(SoundManager soundmanager, MediaPlayer mediaplayer)
	{
		super();
		owner 	= soundmanager;
		player	= mediaplayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer)
	{
		player.release();
	}
}
