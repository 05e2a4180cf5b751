/*
 * A YuanImageView subclass that downloads a picture from a URL on a background AsyncTask and
 * displays it. asyncLoadBitmapFromUrl launches the task. getBitmap fetches through HttpRequest;
 * with storage mounted it caches the bytes under the head-image directory and decodes that file,
 * otherwise it decodes the stream. Setting a drawable, URI or bitmap cancels a pending task so its
 * result cannot overwrite the newer image. A registered HeadListener is notified after a
 * downloaded bitmap is set.
 */
package com.hq.xectw.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AsyncImageView2 extends YuanImageView {

	/**
	 * Task currently loading, or null; replaced per load and cleared by the drawable, URI and
	 * bitmap setters.
	 */
	private AsyncLoadImage mAsyncLoad;
	private HeadListener mHeadListener;

	public AsyncImageView2(Context context) {
		super(context);
	}
 
	public AsyncImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setListener(HeadListener headListener) {
		mHeadListener = headListener;
	}
	
	/**
	 * Cancelling stops the pending task's onPostExecute, so the earlier URL cannot replace this
	 * drawable.
	 */
	@Override
	 public void setImageDrawable (Drawable drawable) {
		if(mAsyncLoad != null ) {
			mAsyncLoad.cancel(true);
			mAsyncLoad = null;
		}
		super.setImageDrawable(drawable);
	 }
	
	/**
	 * No cancellation here: a download still running can later overwrite this resource.
	 */
	@Override
	public void setImageResource (int resId) {
		super.setImageResource(resId);
	 }

	@Override
	public void setImageURI (Uri uri) {
				
		cancelLoad();
		
		super.setImageURI(uri);
		
	 }
	
	@Override
	public void setImageBitmap (Bitmap bm) {
		cancelLoad();
		
		super.setImageBitmap(bm);
	}

 	public void cancelLoad() {
		if(mAsyncLoad != null) {
			mAsyncLoad.cancel(true);
			mAsyncLoad = null;
		}
	}
 	
	public void asyncLoadBitmapFromUrl(String postdate) {
		System.out.println("3333333333");
		// Only the newest URL's task may deliver a result, so any earlier one is cancelled before
		// the field is reassigned.
		if(mAsyncLoad != null) {
			mAsyncLoad.cancel(true);
		}
		mAsyncLoad = new AsyncLoadImage();
		mAsyncLoad.execute(postdate);	
	} 
	
	private class AsyncLoadImage extends AsyncTask<String, Integer, Bitmap> {  
	    /**
	     * Written by onCancelled; checked once before the download starts and again before the
	     * result is shown.
	     */
	    private boolean isCancel = false;  
	    protected Bitmap doInBackground(String... urls) {  
	    	Bitmap bitmap = null;
	        if (!isCancel) {  
	        	String postdate = urls[0];
	        	try {
	        		bitmap = getBitmap(postdate);	
	        	} catch (IOException e) {
	                e.printStackTrace();  
	                AppCaughtException.save(e);  
	            }  
	        }  
	        return bitmap;  
	     }    
	    @Override  
	    protected void onCancelled() {  
	        System.out.println("async load imgae cancel");  
	        isCancel = true;   
	    }  
	    @Override  
	    protected void onPostExecute(Bitmap result) {  
	        if (!isCancel && result != null)  
	        {  
	        	int imgWidth = result.getWidth();
	        	int imgHeight = result.getHeight();
	        	// The overridden setImageBitmap runs cancelLoad on this finished task, which only
	        	// sets mAsyncLoad to null.
	        	setImageBitmap(result);
	            if (mHeadListener != null) {
	            	mHeadListener.finish();	
	            }
	        }  	            
	    }  
	}
	/**
	 * Runs off the UI thread. The cache file is mHeadPath plus MD5andKL.MD5 of the URL, so
	 * reloading the same URL overwrites the same file.
	 */
	private  Bitmap getBitmap(String postdate) throws IOException {

    	Bitmap bp = null;
    	// 收到的返回值的处理
        HttpRequest t_request = new HttpRequest();
        t_request.setUrl(postdate);
        InputStream input = this.requestImage(t_request,postdate);
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	String path = GameConfig.mHeadPath + MD5andKL.MD5(postdate);
    		File f = saveImage(input, path);
    		if (f != null && f.exists()) {
    			bp = BitmapFactory.decodeFile(path);
    		} else {
    			bp = null;
    		}
    	}else {
			bp = BitmapFactory.decodeStream(input);
    	}
		// Released only after decoding, since both branches have read the request's stream by now.
		t_request.cancel();

        return bp;
    }
    
    /**
     * Streams input into path through a 4 KB buffer after deleting any old file. It gives null if
     * createNewFile returns false; a copy exception is printed, and the file is returned holding
     * the bytes written so far.
     */
    private File saveImage(InputStream input, String path) {
    	File file = new File(path);
    	OutputStream os = null;
        try {
			file.getParentFile().mkdirs();
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			boolean created = file.createNewFile();
			if(!created) {
				return null;
			}
			
			os = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 4];
	        while (true) {
	        	int numread = input.read(buffer);
	        	if(numread == -1) {
	        		break;
	        	}
	            os.write(buffer, 0, numread);
	        }

			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}
        return file;
    }

	public InputStream requestImage(HttpRequest t_request,String url){

		return t_request.requestPic(url);
	}
    
    /**
     * Compresses source to JPEG at quality 75 and returns true. With a null source the file is
     * still opened, emptied and reported as true; an open failure is logged and gives false.
     */
    private boolean addImage(File file, Bitmap source) {

    	OutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(file);
            
            if(source != null) {
                source.compress(Bitmap.CompressFormat.JPEG, 75, fOutputStream);
            }
            
            return true;
        } catch (FileNotFoundException e) {
        	Log.w("TAG", e);
            AppCaughtException.save(e);
            return false;
        } catch (IOException e) {
        	Log.w("TAG", e);
            AppCaughtException.save(e);
            return false;
        } finally {
        	ImageUtil.closeSilently(fOutputStream);
        }
    }
	
	/**
	 * FileOutputStream in addImage will not create missing directories, hence mkdirs here.
	 */
	private void saveOutput(Bitmap croppedImage, String path) {
		
        File file = new File(path);
        file.getParentFile().mkdirs();

        addImage(file,croppedImage);
    }
}
