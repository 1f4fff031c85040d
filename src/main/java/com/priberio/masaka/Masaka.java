/*
 * Carries text as sound. send has the native Mit2JNI coder turn a string into 16-bit PCM and plays
 * it over and over on a shared AudioTrack. receive records the microphone into a sliding
 * two-second window and asks the coder to decode it until text comes back, the timeout passes or
 * an interrupt flag is set. The recorder, the player and the coder are static and shared, and
 * constructing a new instance interrupts the previous one. The semaphore interrecv is held by a
 * running receive, which lets interruptReceive wait for it to finish.
 */
package com.priberio.masaka;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.priberio.mit2jni.Mit2JNI;
import com.priberio.settings.Static_Var;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class Masaka {
	private String SWIPYKEY_MASAKA="YOUR_SWIPY_LICENCE_KEY";
	private String KEY_MASAKA="YOUR_MASAKA_LICENCE_KEY";	
	
	private static int BITS_PER_SECOND = 500;
	private static int SAMPLE_RATE = 48000;
	// samples per bit
	private static int DATA_SIZE = SAMPLE_RATE / BITS_PER_SECOND;
	public static boolean USE_FLIPPING = true;
	private static int SHIFT_PHASES = 8;
	/**
	 * Flip is 12 samples: DATA_SIZE is 48000 / 500 = 96 samples per bit, split into 8 phases.
	 */
	private static int Flip = DATA_SIZE / SHIFT_PHASES;
	/**
	 * 96000 samples, two seconds at 48 kHz, is the window handed to the decoder.
	 */
	private static int valid_data_size = SAMPLE_RATE * 2;
	/**
	 * 12000 samples, a quarter second, are read from the microphone on each pass.
	 */
	private static int read_buffer_size = valid_data_size / SHIFT_PHASES;
	/**
	 * 96096 samples: the window plus room for the largest shift, 8 × 12 = 96.
	 */
	private static int buffer_size = valid_data_size + SHIFT_PHASES * Flip;
	/**
	 * 84000 samples carried over from the previous window on each pass.
	 */
	private static int ramain_buffer_size = valid_data_size - read_buffer_size;

	private void setPowerModeFull() {
	}
	private void setPowerModeSlow() {
	}
	private void setPowerModeNormal() {
	}

	public static final int inputChannelConfig = AudioFormat.CHANNEL_IN_MONO;
	public static final int outputChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
	public static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	static Mit2JNI dper = null;
	
	static AudioRecord recordUnit = null;
	static Masaka preInstance = null;
	static AudioTrack playback = null;
	/**
	 * Fair semaphore that serialises constructors, so only one at a time replaces preInstance and
	 * sets up the shared audio objects.
	 */
	private static final Semaphore available = new Semaphore(1, true);
	public static Semaphore interrecv;
	
	public double timeout=0;
	public double lastJobTime;

	/**
	 * volatile so that a write from the thread calling interruptReceive reaches the thread looping
	 * in receive.
	 */
	private volatile boolean interruptFlag;
	private volatile boolean interruptFlagS;
	
	static int recordUnitBufferSize =0;
	public Masaka() {
		try {
			available.acquire();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		
		// Stops the previous instance first; its interruptReceive blocks until any receive it is
		// running has released interrecv.
		if(Masaka.preInstance!=null){
			Masaka.preInstance.interruptReceive();
			Masaka.preInstance.interruptSend();
		}
		
		if(interrecv==null) interrecv =new Semaphore(1, true);
		
		
		try {
			// Holding interrecv here keeps a receive from starting while the shared player and
			// recorder are being set up.
			interrecv.acquire();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}


		if (Masaka.playback == null) {
			// Created once and reused; its buffer of 96000 bytes holds 48000 16-bit samples, one
			// second of sound.
			Masaka.playback = new AudioTrack(AudioManager.STREAM_RING,
					SAMPLE_RATE, outputChannelConfig, audioFormat,
					valid_data_size, AudioTrack.MODE_STREAM);
		}

		preInstance=this;

		arrangeRecordUnit();
		
		available.release();
		interrecv.release();
		
	}

	public short[] sr;
	/**
	 * Blocks until text is decoded; returns null on interrupt, timeout or a failed decryption, and
	 * an error string when package-name checking rejects the app ID.
	 */
	public String receive(){
		
		interruptFlag = false;
		
		if(interruptFlag) return null;
		
		if (Static_Var.isPackageNameCheck) {
			if (Static_Var.appID == null || Static_Var.appID.length() == 0
					|| Static_Var.checkPackageName(Static_Var.appID)) {
				return "Error in PackageName";
			}
		}
		
		try {
			// Held for the rest of receive and released on every return after this point;
			// interruptReceive waits on it.
			interrecv.acquire();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
			return null;
		}
		
		dper = new Mit2JNI();
		if (Static_Var.isSwipyPayment == true)
			dper.setLicence(SWIPYKEY_MASAKA);
		else
			dper.setLicence(KEY_MASAKA);
		
		int phase=0;

		short[] buffer = new short[buffer_size];
		short[] smallbuffer = new short[read_buffer_size];
		if(interruptFlag) {
			interrecv.release();
			return null;
		}

		arrangeRecordUnit();
		recordUnit.startRecording();
		
		if(interruptFlag) {
			recordUnit.stop();
			interrecv.release();
			return null;
		}
		else 
		{
			// a test read of 0 samples means the recorder has to be recreated
			int recheck = recordUnit.read(buffer, 0, 10);
			if(recheck==0){
				arrangeRecordUnit(true);
				recordUnit.startRecording();
			}
			
			for (;;) {
				if(interruptFlag) break;
				int thisflip = 0;
				int lastflip = 0;
				// Each pass moves the window start by 12 samples and cycles through eight phases,
				// so the decoder sees each offset within a bit; from phase 7 lastflip is 84, and
				// the next phase, 0, gives thisflip 0.
				if (USE_FLIPPING) {
					lastflip = phase * Flip;
					phase = (phase + 1) % SHIFT_PHASES;
					thisflip = phase * Flip;
				}

				// Slides the window: the newest 84000 samples of the last window, which start
				// 12000 in, move to the front at the new offset.
				System.arraycopy(buffer, read_buffer_size + lastflip, buffer,
						thisflip, ramain_buffer_size);
				recordUnit.read(smallbuffer, 0, read_buffer_size);
				
				
				// The new quarter second goes after them, so buffer[thisflip, thisflip + 96000)
				// holds the latest two seconds.
				System.arraycopy(smallbuffer, 0, buffer, ramain_buffer_size
						+ thisflip, read_buffer_size);

				if(interruptFlag) 
					break;
				// Zeroing outside that range keeps old samples from other phases out of the
				// decoder input; with thisflip 24, [0, 24) and [96024, 96096) are cleared.
				if (valid_data_size + thisflip != buffer_size) {

					Arrays.fill(buffer, valid_data_size + thisflip,
							buffer_size, (short) 0);

				}

				if (thisflip > 0) {
					Arrays.fill(buffer, 0, thisflip, (short) 0);
				}

				byte[] result=null;
				result = dper.MasakaWaveToData(buffer);
				
				if(interruptFlag) 
					break;
				
				if (result != null) {
					
					String Datastring=null;
					try {
						Datastring = new String(result, "UTF8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						break;
					}
					
					if(interruptFlag) 
						break;
					
					// Decryption happens only when encryption is on and swipy payment is off;
					// decData returns null when a check fails, so listening goes on.
					if(!Static_Var.isSwipyPayment){
						if(Static_Var.isEnc == true)
							Datastring = decData.DataDec(Datastring);
					}

					if (Datastring != null) {
						recordUnit.stop();
						lastJobTime=System.currentTimeMillis()-lastJobTime;
						interrecv.release();
						return Datastring;

					}
					
				}
				
				if(interruptFlag) 
					break;
				
				// timeout is in seconds and is measured against lastJobTime; a value of zero or
				// less turns it off.
				if(timeout>0 && (timeout*1000)<(System.currentTimeMillis()-lastJobTime)){
					break;
				}
			} // for

			
			recordUnit.stop();
			lastJobTime=System.currentTimeMillis()-lastJobTime;
			interrecv.release();
			interruptFlag = true;
			return null;
		}
	
	}

	/**
	 * Blocks until interruptSend: the encoded wave is written and flushed again and again, so the
	 * message repeats until the flag is set from another thread. An empty string, a null result
	 * from encryption or a null wave from the coder ends the call without playing.
	 */
	public void send(String datastring) {
		interruptFlagS = false;

		if (Static_Var.isPackageNameCheck) {
			if (Static_Var.appID == null || Static_Var.appID.length() == 0
					|| Static_Var.checkPackageName(Static_Var.appID)) {
				Log.i("ErrorMessage", "Error in PackageName");
				return;
			}
		}
		if(datastring.length() == 0){
			Log.i("ErrorMessage", "data is zero");
			return;
		}

		dper = new Mit2JNI();

		if (Static_Var.isSwipyPayment == true)
			dper.setLicence(SWIPYKEY_MASAKA);
		else
			dper.setLicence(KEY_MASAKA);
		if(!Static_Var.isSwipyPayment){
			if(Static_Var.isEnc == true) datastring = encData.DataEnc(datastring);
		}

				
		if(datastring == null){
			Log.i("ErrorMessage", "data is null");
			return;
		} 

		byte[] data = null;
		
		
		try {
			data = datastring.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}


		short[] buffer = null;
	
			buffer = dper.MasakaDataToWave(data);
		
		
		if (buffer != null) {
			playback.play();
			for (;;) {
				if (interruptFlagS)
					break;
				playback.write(buffer, 0, buffer.length);
				playback.flush();
			} // for

			playback.stop();

		} else {
			Log.i("ErrorMessage", "Error in License");
			return;
		}

	}

	/**
	 * Sets the flag, then takes and returns interrecv, so it returns only after a running receive
	 * has left; it has to be called from a thread other than the one inside receive.
	 */
	public void interruptReceive() {
		interruptFlag = true;
		try {
			interrecv.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		interrecv.release();
	}
	
	/**
	 * Stops the shared player at once; the send loop sees the flag after its current write.
	 */
	public void interruptSend() {
		interruptFlagS = true;
		playback.stop();
	}

	/**
	 * Frees the shared recorder and player; the next constructor call builds a new player, and
	 * arrangeRecordUnit builds a new recorder.
	 */
	public void closeAndRelease() {
		interruptReceive();
		
		if (Masaka.preInstance != null) {
			Masaka.preInstance.interruptReceive();
			Masaka.preInstance = null;
		}

		if (Masaka.recordUnit != null) {
			Masaka.recordUnit.stop();
			Masaka.recordUnit.release();
			Masaka.recordUnit = null;
		}

		if (Masaka.playback != null) {
			Masaka.playback.release();
			Masaka.playback = null;
		}

	}
	
	private void arrangeRecordUnit(){
		arrangeRecordUnit(false);
	}
	
	/**
	 * Rebuilds the shared recorder when forced or when its buffer is not read_buffer_size × 2 =
	 * 24000 bytes, one read of 12000 16-bit samples; otherwise it keeps the recorder.
	 */
	private void arrangeRecordUnit(boolean forceRenew){

		
		if (forceRenew || (Masaka.recordUnit != null) && (recordUnitBufferSize != (read_buffer_size*2))) {
			Masaka.recordUnit.stop();
			Masaka.recordUnit.release();
			Masaka.recordUnit = null;
		}
		
		if (Masaka.recordUnit == null) {
			Masaka.recordUnit = new AudioRecord(MediaRecorder.AudioSource.MIC,
					SAMPLE_RATE, inputChannelConfig, audioFormat,
					(read_buffer_size * 2));
			recordUnitBufferSize = (read_buffer_size * 2);
			
		}
		
	}

}
