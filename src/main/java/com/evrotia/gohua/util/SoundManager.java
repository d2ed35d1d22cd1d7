/*
 * Singleton that plays the lock and unlock sounds. playRingtone maps event type 0 or 1 and its
 * matching setting to one of two paths. Setting 1 uses a theme raw resource, falling back to a
 * SoundPool sound that init preloads. Setting 2 uses a ringtone uri saved in preferences. Playback
 * is skipped when the AudioManager reports music active. The custom player field is written by the
 * synchronized playCustomRing, onPlayerReleased and release.
 */
package com.evrotia.gohua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.evrotia.gohua.R;
import com.evrotia.gohua.keyguard.ScreenController;
import com.evrotia.gohua.setting.SettingData;
import com.evrotia.gohua.theme.ThemeManager;

public final class SoundManager
{

	private static SoundManager instance 	= null;
	private SoundPool soundPool 			= null;
	private AudioManager audioManager 		= null;
	/**
	 * -1 means no default sound is loaded; playDefaultSound and release test it before touching
	 * soundPool.
	 */
	private int soundId						= -1;
	private SharedPreferences prefs			= null;
	private int offRingType 				= 0;
	private int onRingType 					= 1;
	/**
	 * Player for the user's ringtone; while it is non-null, playCustomRing starts no other until
	 * onPlayerReleased or release clears it.
	 */
	MediaPlayer mediaPlayer					= null;
	
	private SoundManager()
	{
	}
	
	public static SoundManager getInstance()
	{
		if(instance == null)
		{
			instance = new SoundManager();
		}
		return instance;
	}
	
	/**
	 * Each call creates its own player, which ReleaseOnCompletion releases when it finishes.
	 * create returns null when the resource can't be played, and then nothing happens.
	 */
	private void playResource(Context context, int id)
	{
		{
			if(context != null)
			{
				try
				{
					MediaPlayer player = MediaPlayer.create(context, id);
					if(player != null)
					{
						player.setOnCompletionListener(new ReleaseOnCompletion(this, player));
						player.start();
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return;
	}

	// Plays a raw resource of the current theme by name, falling back to the default sound
	private void playNamedSound(Context context, String soundName)
	{
		if(context != null)
		{
			if(soundName != null)
			{
				int resId;
				if(context == null)
				{
					return;
				}
				
				boolean musicActive	= false;
				if(audioManager != null)
				{
					musicActive	= audioManager.isMusicActive();
				}
				if(musicActive)
				{
					return;
				}
				Context themeContext = ThemeManager.getInstance(context).getThemeContext();
				// The name is looked up as "<theme package>:raw/<name>" in the theme's resources;
				// a result of 0 means the theme has no such sound, so the default plays instead.
				resId = themeContext.getResources().getIdentifier((new StringBuilder(String.valueOf(themeContext.getPackageName())))
						.append(":raw/").append(soundName).toString(), null, null);
				if (resId == 0)
				{
					playDefaultSound();
				} else
				{
					playResource(themeContext, resId);
				}
			} else
			{
				playDefaultSound();
			}
		}
		return;
	}

	private String getStringPref(Context context, String key)
	{
		{
			if(context != null)
			{
				String value	= null;
				if(prefs == null)
				{
					prefs = PreferenceManager.getDefaultSharedPreferences(context);
				}
				if(prefs != null)
				{
					value	= prefs.getString(key, null);
				}
				return value;
			} else
			{
				return null;
			}
		}
	}
	
	// Plays the user's chosen ringtone uri for the lock or unlock event
	private synchronized void playCustomRing(Context context, int ringtype)
	{
		{
			if(context != null)
			{
				String ringUri	= null;
				// Ring types other than off (0) and on (1) leave ringUri null, and nothing plays.
				if(ringtype == offRingType)
				{
					ringUri	= getStringPref(context, "custom_ring_key_off");
				} else if(ringtype == onRingType){
					ringUri	= getStringPref(context, "custom_ring_key_on");
				}
				if(ringUri != null && !ringUri.equals(""))
				{
					Uri uri	= Uri.parse(ringUri);
					if((mediaPlayer == null) && ((audioManager == null) || !audioManager.isMusicActive()))
					{
						try
						{
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(context, uri);
							// With stream 4 at level 0, or with no AudioManager, the player is
							// released before it starts and the field is cleared, so a later call
							// can try again.
							if((audioManager != null) && (audioManager.getStreamVolume(4) != 0))
							{
								mediaPlayer.setAudioStreamType(2);
								mediaPlayer.setLooping(false);
								mediaPlayer.prepare();
								mediaPlayer.start();
								(new ReleaseThread(this)).start();
							} else
							{
								mediaPlayer.release();
								mediaPlayer = null;
							}
						}catch(Exception e)
						{
							e.printStackTrace();
							if(mediaPlayer != null)
							{
								mediaPlayer.release();
								mediaPlayer = null;
							}
						}
					}
				}
			} else{
				return;
			}	
		}
		return ;
	}
	
	/**
	 * Requires init. SoundPool.play returns stream id 0 when it fails, and then the same raw sound
	 * is played through a MediaPlayer on ScreenController.context. All exceptions are dropped.
	 */
	private void playDefaultSound()
	{
		try
		{
			boolean musicActive	= false;
			int streamId	= 0;
			if(soundPool != null && audioManager != null && soundId != -1)
			{
				if(audioManager != null)
				{
					musicActive	= audioManager.isMusicActive();
				}
				if(musicActive)
				{
					streamId	= 0;
				}
				else
				{
					// Volume is stream 2's current level over its maximum; for example, level 5 of
					// 7 gives about 0.71 for both channels.
					float volume = (float) audioManager.getStreamVolume(2) / audioManager.getStreamMaxVolume(2);
					streamId = soundPool.play(soundId, volume, volume, 0, 0, 1.0F);
				}
				
				// SoundPool did not play, use a MediaPlayer instead
				if (!musicActive && streamId == 0)
				{
					playResource(ScreenController.context, R.raw.sound);
				}
			}
		} catch (Exception exception)
		{
			
		}
	}
	
	/**
	 * Only the first call after construction or release does any work; if loading the sound
	 * throws, all three fields are reset, so playDefaultSound stays inactive.
	 */
	public final void init(Context context)
	{
		if(context != null)
		{
			if(soundPool == null)
			{
				soundPool = new SoundPool(2, 2, 0);
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				try{
				soundId = soundPool.load(context, R.raw.sound, 1);
				}catch(Exception ex){
					soundPool = null;
					audioManager = null;
					soundId = -1;
				}
			}
		}
	}
	
	/**
	 * Returns at once and hands the arguments to a started RegisterRequestListener; a null context
	 * starts nothing.
	 */
	public final void playAsync(Context context, int type, String name)
	{
		if(context != null)
		{
			(new RegisterRequestListener(this, context, type, name)).start();
		}
	}
	
	/**
	 * Called by ReleaseThread once the custom player is stopped and released, so that the next
	 * custom sound can start a new one.
	 */
	final synchronized void onPlayerReleased()
	{
		mediaPlayer = null;
	}

	/**
	 * Unloads and releases the pool only when a sound id is set, and stops the custom player. It
	 * then resets the fields so that init can build a new pool.
	 */
	public final synchronized void release()
	{
		if (soundId != -1)
		{
			soundPool.unload(soundId);
			soundPool.release();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer = null;
		}
		soundPool = null;
		audioManager = null;
		soundId = -1;
	}

	public final void playRingtone(Context context, int type, String name)
	{
		if(context != null)
		{
			// Type 0 with setting 1 passes a null name, which skips the theme lookup and plays the
			// default sound directly; any other type or setting value plays nothing.
			if(type == 0)
			{
				if(SettingData.getInstance().getAsInteger("mCustomOffRingType")
						.intValue() == 1)
				{
					playNamedSound(context, null);
				} else if (SettingData.getInstance().getAsInteger(
						"mCustomOffRingType").intValue() == 2)
				{
					playCustomRing(context, offRingType);
				}
			} else if(type == 1)
			{
				if(SettingData.getInstance().getAsInteger("mCustomOnRingType")
						.intValue() == 1)
				{
					if(name == null)
					{
						playNamedSound(context, "app_unlock_sound");
					} else
					{
						playNamedSound(context, name);
					}
				} else if(SettingData.getInstance().getAsInteger(
						"mCustomOnRingType").intValue() == 2)
				{
					playCustomRing(context, onRingType);
				}
			}
		}
	}

}
