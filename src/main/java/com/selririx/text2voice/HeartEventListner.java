/*
 * Turns camera preview frames into heartbeat events: each NV21 frame is reduced to an average red
 * value, which is band-passed by two exponential filters and differentiated so that sign changes
 * of the result mark pulse cycles. onPreviewFrame uses an atomic flag to skip frames that arrive
 * while one is still being handled, calRedAvg reduces the frame, and peakDetect keeps the filter,
 * crossing and timing state between frames. Results go to the OnHeartListener, which peakDetect
 * calls without a null check, so it must be set before frames arrive; setParms supplies the frame
 * size and resets the beat count.
 */
package com.selririx.text2voice;

import android.content.Context;
import android.hardware.Camera;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartEventListner implements Camera.PreviewCallback {
	
    /**
     * Last five filtered samples, with x[0] the newest, feeding the five-point derivative y = 2·x0
     * + x1 − x3 − 2·x4.
     */
    private float[] x = new float [5];
    private float y;
    private long timestamp, timeDuration, prevTime, positivePeakTime, negativePeakTime;
    private int prevWidth, prevHeight;
    /**
     * Starts at -1 so onFrame stays silent until the first accepted beat raises it to 0; BPM is
     * reported from count 2 on.
     */
    private int peakCount = -1;
    private int prevState, currentState;
    /**
     * Accepted beat spacing runs from 290 to 1500 ms, which is about 207 down to 40 bpm (60000/290
     * ≈ 207, 60000/1500 = 40).
     */
    private final long minPeakDuration = 290;
    private final long maxPeakDuration = 1500;
    /**
     * A trough counts only below -0.1 with a peak-to-trough swing above 0.3; maxPeakTh caps the
     * trough depth and the values passed to onFrame at 25.
     */
    private float minPeakTh = 0.1f;
    private float maxPeakTh = 25;
    private float alpha, alpha2, lpfImg, lpfImg2;
    private float posMax = 0, negMin = 0, movingAvgBpm=0, movingAvgBpmPrev=0;
    private final AtomicBoolean processing = new AtomicBoolean(false);
    private int minInterval = 10;
    private float[] movingWindow = new float[5];
    private float[] movingWindowClone = new float[5];
    
    public interface OnHeartListener {
		public void onDownBeat(int peakCount, float bpm);
		public void onUpBeat(int peakCount, float bpm);
		public void onFrame(float rawValue);
    }
    
    private OnHeartListener mHeartListener;
    
    public void setOnHeartListener(OnHeartListener l) {
    	mHeartListener = l;
    }

    public HeartEventListner(Context context) {
        prevTime = 0;
        timestamp = 0;
        
        y = 0;
        lpfImg = 0;
        lpfImg2 = 0;

        timeDuration = 0;
        peakCount = -1;
        positivePeakTime = 0;
        negativePeakTime = 0;
    }
    
    public void setParms(int prevHeight, int prevWidth) {
    	this.prevHeight = prevHeight;
    	this.prevWidth = prevWidth;
    	this.peakCount = -1;
    }

    
    public void setSampleFreq(int sampleFreq, int sensorFreq) {    	
    	if (sampleFreq == sensorFreq) {
    		// Minimum spacing of processed frames in ms, e.g. sensorFreq 30000 gives 300000/30000
    		// = 10; Math.max means a call can only raise minInterval, never lower it.
    		this.minInterval = Math.max(minInterval, (int)(300000.0f/sensorFreq));
    	} else {
    		this.minInterval = Math.max(minInterval, (int)(600000.0f/sensorFreq));
    	}
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null) return;
        if (!processing.compareAndSet(false, true)) return;

        // prevHeight is used as the row width of the frame
        float redAvg = calRedAvg(data.clone(), prevHeight, prevWidth);
        timestamp = System.currentTimeMillis();
        
        if(peakDetect(redAvg) == 1)
        {
        	processing.set(false);
        	return;
        }
        
        processing.set(false);
    }

    private float medianFilter(float newValue)
    {
    	// Shifts the window left with the newest value at index 4, then sorts a copy so the window
    	// keeps arrival order; index 2 of the sorted copy is the median. The zeros the window
    	// starts with take part, so after a first value of 75 the window [0,0,0,0,75] gives 0.
    	movingWindow[0] = movingWindow[1];
    	movingWindow[1] = movingWindow[2];
    	movingWindow[2] = movingWindow[3];
    	movingWindow[3] = movingWindow[4];
    	movingWindow[4] = newValue;
    	
    	for(int i=0;i<5;i++)
    	{
    		movingWindowClone[i] = movingWindow[i];
    	}
    	Arrays.sort(movingWindowClone);
    	
    	return movingWindowClone[2];
    }
    
    private int peakDetect(float avg)
    {

    	// A skipped frame leaves prevTime unchanged, so the next frame's dt spans the whole gap.
    	if((timestamp - prevTime) < minInterval)
    	{
    		return 1;
    	}
    	
        // Smoothing factor from the frame gap dt, e.g. dt = 33 ms gives 1 − exp(−0.1037) ≈ 0.099;
        // on the first frame prevTime is 0, so dt is huge, alpha ≈ 1 and lpfImg jumps straight to
        // avg.
        alpha = 1.0f - (float) Math.exp(-Math.PI/(1000.0f/(timestamp - prevTime)));
        
        lpfImg = alpha * avg + (1 - alpha) * lpfImg;

        alpha2 = 1.0f - (float) Math.exp(-21.362830643621837/(1000.0f/(timestamp - prevTime)));
        
        // Filters avg minus the slow baseline lpfImg with a larger factor (dt = 33 ms gives about
        // 0.51), so together the two stages pass only the pulse band.
        lpfImg2 = alpha2 * (avg - lpfImg) + (1 - alpha2) * lpfImg2;

        x[0] = lpfImg2;
        y = 2.0f*x[0] + x[1] - x[3] - 2.0f*x[4];
        x[4] = x[3];
        x[3] = x[2];
        x[2] = x[1];
        x[1] = x[0];
        
        prevTime = timestamp;
        
        // Frames at or below Utility.sensitivity still update the filters but not the crossing
        // state.
        if(avg > Utility.sensitivity) 
        {        	
        	if (Math.abs(y) < maxPeakTh && peakCount != -1) {
	        	mHeartListener.onFrame(y);
        	}
        	
        	// A red average whose integer part is 0 or 255 skips peak tracking for this frame.
        	if((int)avg == 0 || (int)avg == 255)
        		return 1;
        
	        // State 0 is y ≥ 0 and state 1 is y < 0; posMax and negMin keep the extremes of the
	        // current half-cycle.
	        if(y >= 0)
	        {
	        	currentState = 0;
	        	if(y > posMax)
	        		posMax = y;      	
	        }
	        else
	        {
	        	currentState = 1;
	        	if(y < negMin)
	        		negMin = y;      	
	        }
	        
	        // A negative-to-positive crossing closes a cycle, timed from the previous such
	        // crossing; it counts as a beat only if the trough, spacing and swing checks pass and
	        // a downward crossing came in between.
	        if(currentState == 0 && prevState == 1)
	        {
	        	timeDuration = timestamp - positivePeakTime;
	        	
	        	if(negMin < -minPeakTh && negMin > -maxPeakTh
	        			&& timeDuration > minPeakDuration 
	        			&& timeDuration < maxPeakDuration 
	        			&& negativePeakTime > positivePeakTime 
	        			&& (posMax - negMin) > minPeakTh*3)
	        	{
	        		peakCount++;
	        		
	        		// For example, a 800 ms cycle gives 60000/800 = 75 bpm before the median.
	        		movingAvgBpmPrev = medianFilter(60000.0f/timeDuration);
	        		
	        		// Counts 0 and 1 report nothing, count 2 reports the median, count 3 seeds the
	        		// average, and later counts blend 0.6 old + 0.4 new, e.g. 72 and 80 give 75.2.
	        		if(peakCount==3)
	        		{
	        			movingAvgBpm = movingAvgBpmPrev;
	        			mHeartListener.onUpBeat(peakCount, movingAvgBpm);
	        		}
	        		else if(peakCount>3)
	        		{
	        			movingAvgBpm = 0.6f*movingAvgBpm + 0.4f*movingAvgBpmPrev;
	        			mHeartListener.onUpBeat(peakCount, movingAvgBpm);
	        		}
	        		else if(peakCount>1)
	        		{
	        			mHeartListener.onUpBeat(peakCount, movingAvgBpmPrev);	                
	        		}
	        	}
	        	// Reset on every upward crossing, accepted or not, so the next cycle is timed from
	        	// here.
	        	positivePeakTime = timestamp;
	        	negMin = 0;
	        }
	        else if(currentState == 1 && prevState == 0)
	        {
	           	// A positive-to-negative crossing reports onDownBeat with the current average,
	           	// which stays 0 until count 3.
	           	negativePeakTime = timestamp;
        		posMax = 0;
        		mHeartListener.onDownBeat(peakCount, movingAvgBpm);
	        }

	        prevState = currentState;
        }
        else
           	return 1;
        
        return 0;
    }
    
    
    /**
     * Averages the red channel of a YUV420 NV21 frame.
     * 
     * @param data byte array on YUV420 NV21 format.
     * @param width pixels width
     * @param height pixels height
     * @return average red value of the frame
     */
    private float calRedAvg(byte [] data, int width, int height) {
    	if(data == null) return 0;
    
	    final int frameSize = width * height;
	    
	    float red = 0;
	    
	    // NV21 stores a width×height luma plane followed by interleaved V,U pairs, each pair
	    // shared by a 2×2 pixel block, so the chroma row is (j>>1)·width and a new pair is read on
	    // every even column.
	    for (int j = 0, yp = 0; j < height; j++) {       
	        int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
	        for (int i = 0; i < width; i++, yp++) {
	            int y = (0xff & ((int) data[yp])) - 16;
	            if (y < 0) y = 0;
	            if ((i & 1) == 0) {
	                v = (0xff & data[uvp++]) - 128;
	                u = (0xff & data[uvp++]) - 128;
	            }
	            
	            // Fixed-point YUV-to-RGB with the factors scaled by 1024 (1192 ≈ 1.164·1024);
	            // after clamping to 18 bits, (r << 6) & 0xff0000 keeps the top 8 bits as the red
	            // byte.
	            int y1192 = 1192 * y;
	            int r = (y1192 + 1634 * v);
	            int g = (y1192 - 833 * v - 400 * u);
	            int b = (y1192 + 2066 * u);
	            
	            r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
	            g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
	            b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);	      
	          
	            int pixel = (0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff));
	            red += (pixel >> 16) & 0xff;
	        }
	    }
	    red /= frameSize;
	    return red;
	}
}
