package com.hq.xectw.Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoaderByPath {

	/**
	 * Soft references let the system reclaim bitmaps under memory pressure, so a key can stay
	 * present while its bitmap is gone.
	 */
	// Synchronized, because the worker threads write it while the caller's thread reads it.
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private Context context;
	
	public AsyncImageLoaderByPath(Context context){
		this.context=context;
	}
	
	/**
	 * Returns a cached bitmap at once; otherwise returns null and delivers the bitmap later
	 * through the callback.
	 */
	public Bitmap loadBitmapByPath(final String imagePath, final ImageView imageView,final ImageCallback imageCallback) {
		if (imageCache.containsKey(imagePath)) {
			SoftReference<Bitmap> softReference=imageCache.get(imagePath);
			// The soft reference may already be cleared, so a present key still falls through to a
			// reload.
			Bitmap bit=softReference.get();
			if (bit!=null) {
				return bit;
			}
		}
		
		// Created on the calling thread, so the callback runs on that thread's looper, normally
		// the UI thread.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				imageCallback.imageLoaded((Bitmap) msg.obj, imageView, imagePath);
			}
		};
		
		new Thread(){
			public void run() {
				Bitmap  bit=BitmapFactory.decodeByteArray(ImgUtil.decodeBitmap(imagePath),0, ImgUtil.decodeBitmap(imagePath).length); 
				imageCache.put(imagePath, new SoftReference<Bitmap>(bit));
				Message message=handler.obtainMessage(0, bit);
				handler.sendMessage(message);
			};
		}.start();	
		
		return null;
		
	}
	
	public interface ImageCallback{
		public void imageLoaded(Bitmap imageBitmap,ImageView image,String imagePath);
	}
	
}
