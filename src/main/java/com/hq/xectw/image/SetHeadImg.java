/*
 * Shows a head image on an AsyncImageView or AsyncImageView2. It decodes a local cache file when
 * one exists and otherwise hands the address to the view's own asynchronous URL loading. The cache
 * file name is GameConfig.mHeadPath followed by MD5andKL.MD5 of the address, so both overloads
 * read the same file for the same address.
 */
package com.hq.xectw.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SetHeadImg {
	public void loadHeadDrawable(AsyncImageView headView,String postdate) {
		  String md5=MD5andKL.MD5(postdate);
		  File tempPath=new File(GameConfig.mHeadPath+md5);
		  if (Util.findFile(tempPath)) {
			  Bitmap bmp = null;
			  System.out.println("111111");
			  try {
					FileInputStream fileInput = new FileInputStream(tempPath);
					bmp = BitmapFactory.decodeStream(fileInput);
					try {
						fileInput.close();
					} catch (IOException e) {
						AppCaughtException.save(e);
					}
					// 缓存文件无法解码时删除，不再显示
					if (bmp == null) {
						// Returning here leaves the view as it was and starts no download during
						// this call.
						tempPath.delete();
						return;
					}
				} catch (FileNotFoundException e) {
					AppCaughtException.save(e);
				}
			  // bmp is still null here when the file could not be opened after findFile reported
			  // it, so the view receives no image.
			  headView.setImageBitmap(bmp);
		} else{
			System.out.println("22222");
			headView.asyncLoadBitmapFromUrl(postdate);
		}
		 
		 
	}
	/**
	 * Applies the same cache-then-URL steps as the overload above, for an AsyncImageView2.
	 */
	public void loadHeadDrawable(AsyncImageView2 headView,String postdate) {
		  String md5=MD5andKL.MD5(postdate);
		  File tempPath=new File(GameConfig.mHeadPath+md5);
		  if (Util.findFile(tempPath)) {
			  Bitmap bmp = null;
			  System.out.println("111111");
			  try {
					FileInputStream fileInput = new FileInputStream(tempPath);
					bmp = BitmapFactory.decodeStream(fileInput);
					try {
						fileInput.close();
					} catch (IOException e) {
						AppCaughtException.save(e);
					}
					// 缓存文件无法解码时删除，不再显示
					if (bmp == null) {
						tempPath.delete();
						return;
					}
				} catch (FileNotFoundException e) {
					AppCaughtException.save(e);
				}
			  headView.setImageBitmap(bmp);
		} else{
			System.out.println("22222");
			headView.asyncLoadBitmapFromUrl(postdate);
		}
		 
		 
	}
	
 
}
