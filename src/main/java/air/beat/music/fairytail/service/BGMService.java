/*
 * Plays bundled MP3 assets or a chosen file with MediaPlayer, driven by start intents. A
 * START_PLAY extra starts a random sample track, while START_SELECTED_PLAY plays the BGM carried
 * in the selectedBgm extra. Each track plays once; two seconds after it completes, play() picks
 * another random track, forming an endless chain. Both paths share one mediaPlayer and the
 * isPlaying flag, announce each title through a refresh_bgm broadcast once prepared, and onDestroy
 * releases the player, which ends the chain.
 */
package air.beat.music.fairytail.service;

import air.beat.music.fairytail.PrefManager;
import air.beat.music.fairytail.model.BGM;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BGMService extends Service {

    /**
     * Boolean intent extras naming the start mode; when both are true, START_PLAY wins.
     */
    public static String START_PLAY = "START_PLAY";
    public static String START_SELECTED_PLAY = "START_SELECTED_PLAY";


	/**
	 * Keyed by a positive number, while each BGM id is the negative of its key, so a selected id
	 * of -3 finds key 3, Main Theme.
	 */
	private static Map<Integer, BGM> bgmMap = new HashMap<Integer, BGM>();

    static {

    	BGM bgm8 = new BGM(-8, "A New Adventure.mp3", "A New Adventure");
    	bgmMap.put(8, bgm8);
    	BGM bgm1 = new BGM(-1, "Iron Dragon.mp3", "Iron Dragon");
    	bgmMap.put(1, bgm1);
    	BGM bgm2 = new BGM(-2, "Lightning Flame Dragon Roaring.mp3", "Lightning Flame Dragon Roaring");
    	bgmMap.put(2, bgm2);
    	BGM bgm3 = new BGM(-3, "Main Theme.mp3", "Main Theme ");
    	bgmMap.put(3, bgm3);
    	BGM bgm4 = new BGM(-4, "Main Theme Battle.mp3", "Main Theme Battle");
    	bgmMap.put(4, bgm4);
    	BGM bgm5 = new BGM(-5, "Meets.mp3", "Meets");
    	bgmMap.put(5, bgm5);
    	BGM bgm6 = new BGM(-6, "big-room.mp3", "Big Room");
    	bgmMap.put(6, bgm6);
    	BGM bgm7 = new BGM(-7, "beautiful-moments.mp3", "Beautiful Moments");
    	bgmMap.put(7, bgm7);
    	
    }

	// keys of the tracks picked at random by play()
	private static int[] bgmIdArray = {1, 2, 5, 6, 7, 8};

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through start intents.
		return null;
	}

	private MediaPlayer mediaPlayer = null;
	/**
	 * Set once a source is queued for preparation; while true, further start commands do nothing.
	 */
	private boolean isPlaying = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getBooleanExtra(START_PLAY, false)) {
            play();
        }else if(intent != null && intent.getBooleanExtra(START_SELECTED_PLAY, false)) {
            final BGM selectedBgm = (BGM) intent.getSerializableExtra("selectedBgm");
            playSelectedMusic(selectedBgm);
        }
		// If the process is killed, the service is not recreated, so playback resumes only on a
		// new start command.
		return Service.START_NOT_STICKY;
	}

    /**
     * Index into bgmIdArray rather than a map key; being static, it survives service restarts
     * within the process, and its starting 0 keeps index 0 from the first random pick.
     */
    private static int prevBgmId = 0;
	private BGM bgm = null;
	private int bgmId = 0;

    /**
     * No-op while a track is playing; selectedBgm must be non-null, and its id decides between a
     * bundled asset and a file path.
     */
    private void playSelectedMusic(final BGM selectedBgm){
        if (isPlaying == false) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                // Reset returns the reused player to idle so a new data source can be set.
                mediaPlayer.reset();
            }

            try {
                boolean isBgmReady = false;

                // negative ids refer to the bundled sample tracks
                if (selectedBgm.getId() < 0) {

                    // An unknown negative id finds no entry, leaves isBgmReady false and plays
                    // nothing.
                    BGM bgm = bgmMap.get(-selectedBgm.getId());
                    if (bgm != null) {
                        AssetFileDescriptor afd =
                                getAssets().openFd("sample/" + bgm.getFileName());
                        mediaPlayer.setDataSource(
                                afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        isBgmReady = true;
                    }
                } else if (selectedBgm.getFileName() != null) {
                    // A non-negative id treats the file name as a path or URI handed straight to
                    // MediaPlayer.
                    mediaPlayer.setDataSource(selectedBgm.getFileName());
                    isBgmReady = true;
                }

                if (isBgmReady == true) {
                    mediaPlayer.setLooping(false);
                    // Preparation runs in the background and reports back later through the
                    // listener registered below.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setVolume(0.4f, 0.4f);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The title is broadcast just before start so listeners can show what
                            // is playing.
                            Intent intent = new Intent("refresh_bgm");
                            intent.putExtra("title", selectedBgm.getTitle());
                            sendBroadcast(intent);
                            mediaPlayer.start();
                        }

                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Waits two seconds without blocking before the next random track
                            // starts; the null check skips chaining if stop() released the player.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    isPlaying = false;
                                    // Unlike play(), this chain also stops when the BGM preference
                                    // is off; either way the next track comes from the random
                                    // list.
                                    if (mediaPlayer != null && PrefManager.isBgmOn()) {
                                        play();
                                    }
                                }
                            }, 2000);
                        }
                    });

                    // Set before preparation finishes, so a start command arriving meanwhile is
                    // ignored.
                    isPlaying = true;
                }
            } catch (IllegalArgumentException e) {
                // Failures are only logged; isPlaying stays false, so a later start command
                // retries.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }


	private void play() {

		if (isPlaying == false) {

			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				mediaPlayer.reset();
			}
			try {
				do{
					// Math.random() below 1 gives indexes 0 to 5; 0.5 yields 3, key 6, Big Room,
					// and the loop redraws until the index differs from the last one.
					bgmId = (int)(Math.random() * bgmIdArray.length);
				}
				while(bgmId  == prevBgmId);

                prevBgmId = bgmId;
				// Stored in a field because onPrepared reads the title after this method returns.
				bgm = bgmMap.get(bgmIdArray[bgmId]);

                if (bgm != null) {
                    AssetFileDescriptor afd =
                            getAssets().openFd("sample/" + bgm.getFileName());
                    mediaPlayer.setDataSource(
                            afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setVolume(0.4f, 0.4f);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Intent intent = new Intent("refresh_bgm");
                            intent.putExtra("title", bgm.getTitle());
                            sendBroadcast(intent);
                            mediaPlayer.start();
                        }

                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    isPlaying = false;
                                    // A released player means stop() ran, so the chain ends here.
                                    if (mediaPlayer != null) {
                                        play();
                                    }
                                }
                            }, 2000);
                        }
                    });
                    isPlaying = true;
                }


			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onDestroy() {
		// Releasing the player here also nulls it, which stops any pending completion runnable
		// from starting another track.
		stop();
	}

	/**
	 * Also releases a player that is reset but not playing, as after a failed data source.
	 */
	private void stop() {
		if (isPlaying == true || mediaPlayer != null) {
			isPlaying = false;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// Drops foreground state and its notification if the service holds one.
			this.stopForeground(true);
		}
	}

}
