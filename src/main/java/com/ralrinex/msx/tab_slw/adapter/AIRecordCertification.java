/*
 * Runs one microphone recording at a time on a worker thread and scores recordings afterwards.
 * startRecord opens the AudioRecord and output file on the calling thread. The worker then reads
 * 20 ms chunks, appends them to the file and feeds them to the voice-activity engine until a stop
 * request, the byte limit, a failed read or the engine's end status; it then fills in the WAV
 * header and releases everything. startEvaluat replays a file through the engine on another
 * thread. Listener calls are posted to the main looper and check the listener when they run, so
 * clear() drops pending results.
 */
package com.ralrinex.msx.tab_slw.adapter;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ralrinex.vadengine.VadEngineWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Stand-in for the speech recording and evaluation engine of the follow-reading exercises.
 * Records 16 kHz mono 16-bit PCM from the microphone (AudioRecord) into a WAV file, feeds it to
 * the voice-activity engine (VadEngineWrapper), and stops when the speaker falls silent after
 * speaking, when stopRecord() is called, or after timeoutSec seconds of audio. The evaluation
 * scores by the amount of speech: 0 when nothing was said, else the voiced time against about
 * half a second per word of the reference text, capped at 100. Listener calls come on the main
 * thread.
 */
public class AIRecordCertification {

	public interface Listener {
		void onRecordStart();

		void onRecordStop(boolean bUserHasSpeak);

		void OnRecordCertificationStoped(int score);
	}

	private static final int SAMPLE_RATE = 16000;
	private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
	/**
	 * 640 bytes: 16000 two-byte samples per second is 32000 bytes, and a fiftieth of that is 20
	 * ms.
	 */
	private static final int CHUNK_BYTES = BYTES_PER_SECOND / 50;// 20 ms
	private static final int WAV_HEADER = 44;
	private static final int MS_PER_WORD = 500;

	private static AIRecordCertification instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Listener listener;
	private volatile boolean stopRequested;
	private Thread recordThread;
	private String refTxt = "";

	private AIRecordCertification() {
	}

	public static synchronized AIRecordCertification getInstance(Context context) {
		if (instance == null) {
			instance = new AIRecordCertification();
		}
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean startRecord(String filePath, int timeoutSec, String refTxt, int certificateType) {
		// A second call while the worker still runs is refused.
		if (recordThread != null && recordThread.isAlive()) {
			return false;
		}
		this.refTxt = refTxt == null ? "" : refTxt;
		int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord audioRecord;
		final RandomAccessFile out;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					Math.max(minBuffer, CHUNK_BYTES * 4));
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				audioRecord.release();
				return false;
			}
			RandomAccessFile opened = null;
			try {
				opened = new RandomAccessFile(filePath, "rw");
				opened.setLength(0);
				// Zero bytes hold the header's place until writeWavHeader knows the data length.
				opened.write(new byte[WAV_HEADER]);
				audioRecord.startRecording();
			} catch (Exception e) {
				audioRecord.release();
				if (opened != null) {
					try {
						opened.close();
					} catch (IOException ignored) {
					}
				}
				return false;
			}
			out = opened;
		} catch (Exception e) {
			return false;
		}
		// Length limit in bytes: 10 s gives 320000; zero or negative timeouts count as 1 s.
		final long maxBytes = (long) Math.max(1, timeoutSec) * BYTES_PER_SECOND;
		stopRequested = false;
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRecordStart();
				}
			}
		});
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long handle = VadEngineWrapper.ve_start();
				boolean spoke = false;
				long total = 0;
				byte[] buffer = new byte[CHUNK_BYTES];
				try {
					while (!stopRequested && total < maxBytes) {
						int read = audioRecord.read(buffer, 0, buffer.length);
						if (read <= 0) {
							break;
						}
						out.write(buffer, 0, read);
						total += read;
						// A short read is copied so the engine gets only the bytes that were read.
						byte[] chunk = read == buffer.length ? buffer : copy(buffer, read);
						int status = VadEngineWrapper.ve_streampcmin(handle, chunk, 1);
						if (status == VadEngineWrapper.VAD_STATUS_VOICE) {
							spoke = true;
						} else if (status == VadEngineWrapper.VAD_STATUS_SILENCE_REAR) {
							spoke = true;
							break;
						}
					}
					writeWavHeader(out, total);
				} catch (IOException e) {
					e.printStackTrace();
					// A write failure reports no speech, but the header is still written for the
					// bytes so far.
					spoke = false;
					try {
						writeWavHeader(out, total);
					} catch (IOException ignored) {
					}
				} finally {
					VadEngineWrapper.ve_stop(handle);
					try {
						audioRecord.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					audioRecord.release();
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				final boolean userHasSpeak = spoke;
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onRecordStop(userHasSpeak);
						}
					}
				});
			}
		});
		recordThread.start();
		return true;
	}

	public void startEvaluat(final File file) {
		// The text is taken now, so a later startRecord can't change the one this evaluation uses.
		final String text = refTxt;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int score = evaluate(file, text);
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.OnRecordCertificationStoped(score);
						}
					}
				});
			}
		}).start();
	}

	public void stopRecord() {
		stopRequested = true;
	}

	public void clear() {
		stopRequested = true;
		listener = null;
	}

	/** Voiced time of the WAV file against MS_PER_WORD per word of the text, 0..100. */
	static int evaluate(File file, String text) {
		long voicedBytes = 0;
		long handle = VadEngineWrapper.ve_start();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// A file shorter than the header has no audio and scores 0.
			if (in.skip(WAV_HEADER) < WAV_HEADER) {
				return 0;
			}
			byte[] buffer = new byte[CHUNK_BYTES];
			int read;
			while ((read = in.read(buffer)) > 0) {
				byte[] chunk = read == buffer.length ? buffer : copy(buffer, read);
				int status = VadEngineWrapper.ve_streampcmin(handle, chunk, 1);
				if (status == VadEngineWrapper.VAD_STATUS_VOICE) {
					voicedBytes += read;
				} else if (status == VadEngineWrapper.VAD_STATUS_SILENCE_REAR) {
					break;
				}
			}
		} catch (IOException e) {
			return 0;
		} finally {
			VadEngineWrapper.ve_stop(handle);
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String trimmed = text == null ? "" : text.trim();
		int words = trimmed.length() == 0 ? 1 : trimmed.split("\\s+").length;
		// Half a second per word is 16000 bytes: "good morning everyone" is 3 words, 48000 bytes,
		// so 32000 voiced bytes score 66; empty text counts as one word, which keeps the divisor
		// above 0.
		long expectedBytes = (long) words * MS_PER_WORD * BYTES_PER_SECOND / 1000;
		return (int) (Math.min(voicedBytes, expectedBytes) * 100 / expectedBytes);
	}

	private static byte[] copy(byte[] buffer, int length) {
		byte[] chunk = new byte[length];
		System.arraycopy(buffer, 0, chunk, 0, length);
		return chunk;
	}

	private static void writeWavHeader(RandomAccessFile out, long dataBytes) throws IOException {
		out.seek(0);
		out.writeBytes("RIFF");
		// RandomAccessFile writes big-endian, so each field is byte-reversed for WAV's
		// little-endian order; the RIFF size counts the 36 header bytes after it plus the data.
		out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));// PCM
		out.writeShort(Short.reverseBytes((short) 1));// mono
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		out.writeInt(Integer.reverseBytes(BYTES_PER_SECOND));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes((int) dataBytes));
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
