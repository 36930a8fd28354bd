/*
 * Lets an Activity or a support Fragment get one image path from the system gallery or camera,
 * optionally passed through the system crop screen, with the image downsampled and re-encoded as
 * JPEG under an Image folder on external storage. The caller first calls showChooseItemActivity or
 * showChooseItemFragment, which clears every stored path and shows a two-item sheet; the chosen
 * item starts a gallery or camera activity. The host must forward each onActivityResult to the
 * matching doResult method, which either writes the compressed file or launches the crop and
 * finishes when the crop's own result arrives. All progress lives in static path fields shared by
 * both flows, and the finished path is left in returnPath.
 */
package com.bravalor.hsh.examquestionbank.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.bravalor.hsh.examquestionbank.view.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TokenPhoto {
	/**
	 * Single instance created on first use, only to reach the private dialog methods; the paths
	 * they touch are static, so they are shared by every caller and not kept per instance.
	 */
	private static TokenPhoto tokenPhoto;
	//系统相册
	public static int System_Photo=0;
	//系统相机
	public static int System_Camera=1;
	//系统crop
	public static int Photo_Cut=2;
	//拍照文件保存路径
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Image/";
	//压缩后图片保存路径
	private static String photoPath="";
	//系统相机拍摄的原图保存路径
	private static String cameraPath="";
	//截图保存路径
	private static String cutPath="";
	//返回路径
	public static String returnPath="";
	
	public static void showChooseItemActivity(final Activity context){
		if(tokenPhoto==null){
			tokenPhoto=new TokenPhoto();
		}
		String[] items=new String[]{"手机相册","手机拍照"};
		// Each call reuses the same instance and offers two items, album first and camera second.
		tokenPhoto.imageChooseItemActivity(context,items);
	}
	
	/**
	 * 返回方法
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param isCrop 是否需要截图
	 * @param crop 截图尺寸
	 */
	public static void doResultActivity(final Activity activity,int requestCode,int resultCode,Intent data,boolean isCrop,int crop){
		//0 系统相册返回，需要截图
		//1 系统相册返回，不需要截图
		//2 系统相机返回，需要截图
		//3 系统相机返回，不需要截图
		//4 截图返回
		if(resultCode== Activity.RESULT_OK&&requestCode==System_Photo){
			// Gallery with crop only reserves cutPath and launches the crop; returnPath is set
			// later, when the crop comes back under Photo_Cut. Results other than RESULT_OK match
			// no branch and leave every path as it was.
			if(isCrop==true){
				//0
				Uri uri = data.getData();
				//创建文件夹
				File file=new File(FILE_SAVEPATH);
				// The folder must exist before the crop or the compressor writes into it; mkdirs
				// leaves an existing folder alone.
				file.mkdirs();
				//剪切图片保存路径
				cutPath=FILE_SAVEPATH+getPhotoFileName();
				//剪切后保存路径
				startPhotoZoomActivity(activity,uri,crop,Uri.fromFile(new File(cutPath)));
			}else{
				//1
				String img_path = "";
				Uri uri = data.getData();
				// The picked image arrives as a content URI, so its file path is read from the
				// _data column of the first row of this query.
				Cursor cursor = activity.getContentResolver().query(uri,null,null,null,null);
				if(cursor==null){
					return;
				}
				cursor.moveToFirst();
				// Every column is scanned, so img_path ends up holding the _data value, or stays
				// empty when the provider returns no such column.
				for(int i=0;i<cursor.getColumnCount();i++){
					//判断这一列所在的列表名称是否是_data，即图片在系统中的路径。
					if("_data".equals(cursor.getColumnName(i))){
						img_path = cursor.getString(i);
					}
				}
				cursor.close();
				// With no file path, returnPath keeps the empty string it was given when the sheet
				// was shown.
				if(StringUtils.isEmpty(img_path)){
					return;
				}
				//创建文件夹
				File file=new File(FILE_SAVEPATH);
				file.mkdirs();
				//压缩图片保存路径
				photoPath=FILE_SAVEPATH+getPhotoFileName();
				//将图片压缩后保存
				compressBmpToFile(img_path,480,640,new File(photoPath));
				//返回保存路径
				returnPath=photoPath;
			}
		}else if(resultCode== Activity.RESULT_OK&&requestCode==System_Camera){
			// Camera with crop uses the photo the camera wrote to cameraPath as the crop input;
			// that full-size original is deleted only once the crop result comes back.
			if(isCrop==true){
				//2
				//剪切图片照片路径
				Uri uri=Uri.fromFile(new File(cameraPath));
				//创建文件夹
				File file_fold=new File(FILE_SAVEPATH);
				file_fold.mkdirs();
				//剪切图片保存路径
				cutPath=FILE_SAVEPATH+getPhotoFileName();
				File file=new File(cutPath);
				//剪切后保存路径
				startPhotoZoomActivity(activity,uri,crop,Uri.fromFile(file));
			}else{
				//3
				//创建文件夹
				File file_fold=new File(FILE_SAVEPATH);
				file_fold.mkdirs();
				//压缩图片保存路径
				String path=FILE_SAVEPATH+getPhotoFileName();
				//将图片压缩后保存
				compressBmpToFile(cameraPath,480,640,new File(path));
				//删除相机原图
				deleteFile(new File(cameraPath));
				//返回保存路径
				cameraPath=path;
				// The full-size original has been deleted, so cameraPath is repointed to the
				// compressed copy, and both it and returnPath name the new JPEG.
				returnPath=cameraPath;
				
			}
		}else if(resultCode== Activity.RESULT_OK&&requestCode==	Photo_Cut){
			//4
			//删除相机原图
			if(!StringUtils.isEmpty(cameraPath)){
				// After a gallery crop, cameraPath is still empty from the reset, so nothing is
				// deleted; after a camera crop, this removes the full-size photo.
				deleteFile(new File(cameraPath));
			}
			// cutPath is the file the crop activity was told to write through EXTRA_OUTPUT.
			returnPath=cutPath;
		}
	}
	
	/**
	 * 跳转到系统截图，并设置裁剪图片位置
	 * @param activity
	 * @param uri 原图uri
	 * @param output 裁剪尺寸
	 * @param save_uri 裁剪出图片保存路径
	 */
	private static void startPhotoZoomActivity(Activity activity,Uri uri,int output,Uri save_uri) {  
        // Requests a square crop: aspect 1:1 and an output of output by output pixels, so crop 300
        // asks for 300x300 written to save_uri. The result comes back under Photo_Cut so
        // doResultActivity can finish the flow.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // crop为true是设置在开启的intent中设置显示的view可以剪裁  
        intent.putExtra("crop", "true");  

        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  

        // outputX,outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", output);  
        intent.putExtra("outputY", output);  
        intent.putExtra("return-data", true);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, save_uri);
        activity.startActivityForResult(intent, Photo_Cut);  
	}
	
	private void imageChooseItemActivity(final Activity context,String[] items) {  
		//重置路径
		photoPath="";
		cameraPath="";
		cutPath="";
		// Clearing all paths first stops a path from an earlier pick from being returned for this
		// one if the new pick is abandoned or fails.
		returnPath="";
        // 执行动作选择项对话框  
        ActionSheetDialog styleDialog = new ActionSheetDialog(context);  
        styleDialog.builder();  
        styleDialog.setTitle("请选择");
        styleDialog.setCancelable(false);
        styleDialog.setCanceledOnTouchOutside(false);
        for (int i = 0; i < items.length; i++) {  
        	styleDialog.addSheetItem(items[i], ActionSheetDialog.SheetItemColor.Blue,  
                  new ActionSheetDialog.OnSheetItemClickListener() {  
                      @Override  
                      public void onClick(int which) {  
                          // Which value the dialog passes for each item is decided by
                          // ActionSheetDialog; here 1 starts the gallery pick, 2 starts the
                          // camera, and any other value does nothing.
                          if (which == 1) {  
                              startImagePickActivity(context);  
                          } else if (which == 2) {  
                              startActionCameraActivity(context);  
                          }  
                      }  
                  });
        }
        styleDialog.show();  
    }
	
	private void startImagePickActivity(Activity context) {  
		// Picks from the external image collection; doResultActivity either crops the returned URI
		// or resolves it to a file path.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
		context.startActivityForResult(intent, System_Photo);  
	}
	
	private void startActionCameraActivity(Activity context) {  
	    //创建文件夹
		File file=new File(FILE_SAVEPATH);
		file.mkdirs();
		//设置路径
		cameraPath=FILE_SAVEPATH+getPhotoFileName();
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	    //指定调用相机拍照后的照片存储的路径  
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));  
	    context.startActivityForResult(intent, System_Camera); 
	}
	
	private static String getPhotoFileName() {  
        Date date = new Date(System.currentTimeMillis());  
        // Names have one-second resolution, so two names made within the same second are
        // identical.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
        return dateFormat.format(date) + ".jpg";  
    }
	
	/** 
	* 压缩图片,并保存到文件
	* @param imgPath 原文件路径
	* @param pixelW 要求的宽度 
	* @param pixelH 要求的高度 
	* @param file 输出文件路径
	*/  
	private static void compressBmpToFile(String imgPath,float pixelW,float pixelH, File file) {  
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first pass decodes only the header, filling outWidth and outHeight without
		// allocating pixels.
		newOpts.inJustDecodeBounds = true;  
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(imgPath,newOpts);  
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = pixelH;
		float ww = pixelW;
		int be = 1; 
		// The longer side sets the sample size: a landscape image is measured against pixelW and a
		// portrait one against pixelH. For example, 4000x3000 gives 4000/480 = 8, 3000x4000 gives
		// 4000/640 = 6 (6.25 truncated), and 400x300 keeps 1.
		if (w >= h && w > ww) {
		    be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
		    be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) be = 1;

		// BitmapFactory rounds inSampleSize down to a power of two, so 6 decodes at 1/4, and the
		// saved size is only roughly bounded by pixelW and pixelH.
		newOpts.inSampleSize = be;
		Bitmap bitmap1 = BitmapFactory.decodeFile(imgPath, newOpts);
		    
        FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// At quality 100 the file shrinks only through the sample size, not through heavier JPEG
		// loss.
		bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes a file, or a directory together with everything under it, children first; a path
	 * that does not exist is ignored.
	 */
	private static void deleteFile(File file){
        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File[] childFile = file.listFiles();
                // listFiles gives null when listing fails; in that case, as with an empty
                // directory, only the directory itself is deleted.
                if(childFile == null || childFile.length == 0){
                    file.delete();
                    return;
                }
                for(File f : childFile){
                	deleteFile(f);
                }
                // The children are deleted first because a directory that still holds entries
                // cannot be deleted.
                file.delete();
            }
        }
    }
	
	/**
	 * Same flow as the Activity version, but every activity is started from the fragment, so the
	 * fragment's onActivityResult must call doResultFragment.
	 */
	public static void showChooseItemFragment(final Fragment fragment){
		if(tokenPhoto==null){
			tokenPhoto=new TokenPhoto();
		}
		String[] items=new String[]{"手机相册","手机拍照"};
		tokenPhoto.imageChooseItemFragment(fragment,items);
	}
	
	/**
	 * 返回方法
	 * @param fragment
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param isCrop 是否需要截图
	 * @param crop 截图尺寸
	 */
	public static void doResultFragment(final Fragment fragment,int requestCode,int resultCode,Intent data,boolean isCrop,int crop){
		//0 系统相册返回，需要截图
		//1 系统相册返回，不需要截图
		//2 系统相机返回，需要截图
		//3 系统相机返回，不需要截图
		//4 截图返回
		if(resultCode== Activity.RESULT_OK&&requestCode==System_Photo){
			if(isCrop==true){
				//0
				Uri uri = data.getData();
				//创建文件夹
				File file=new File(FILE_SAVEPATH);
				file.mkdirs();
				//剪切图片保存路径
				cutPath=FILE_SAVEPATH+getPhotoFileName();
				//剪切后保存路径
				startPhotoZoomFragment(fragment,uri,crop,Uri.fromFile(new File(cutPath)));
			}else{
				//1
				String img_path = "";
				Uri uri = data.getData();
				// The fragment must be attached here, because the content resolver comes from its
				// activity.
				Cursor cursor = fragment.getActivity().getContentResolver().query(uri,null,null,null,null);
				if(cursor==null){
					return;
				}
				cursor.moveToFirst();
				for(int i=0;i<cursor.getColumnCount();i++){
					//判断这一列所在的列表名称是否是_data，即图片在系统中的路径。
					if("_data".equals(cursor.getColumnName(i))){
						img_path = cursor.getString(i);
					}
				}
				cursor.close();
				if(StringUtils.isEmpty(img_path)){
					return;
				}
				//创建文件夹
				File file=new File(FILE_SAVEPATH);
				file.mkdirs();
				//压缩图片保存路径
				photoPath=FILE_SAVEPATH+getPhotoFileName();
				//将图片压缩后保存
				compressBmpToFile(img_path,480,640,new File(photoPath));
				//返回保存路径
				returnPath=photoPath;
			}
		}else if(resultCode== Activity.RESULT_OK&&requestCode==System_Camera){
			if(isCrop==true){
				//2
				//剪切图片照片路径
				Uri uri=Uri.fromFile(new File(cameraPath));
				//创建文件夹
				File file_fold=new File(FILE_SAVEPATH);
				file_fold.mkdirs();
				//剪切图片保存路径
				cutPath=FILE_SAVEPATH+getPhotoFileName();
				File file=new File(cutPath);
				//剪切后保存路径
				startPhotoZoomFragment(fragment,uri,crop,Uri.fromFile(file));
			}else{
				//3
				//创建文件夹
				File file_fold=new File(FILE_SAVEPATH);
				file_fold.mkdirs();
				//压缩图片保存路径
				String path=FILE_SAVEPATH+getPhotoFileName();
				//将图片压缩后保存
				compressBmpToFile(cameraPath,480,640,new File(path));
				//删除相机原图
				deleteFile(new File(cameraPath));
				//返回保存路径
				cameraPath=path;
				returnPath=cameraPath;
			}
		}else if(resultCode== Activity.RESULT_OK&&requestCode==	Photo_Cut){
			//4
			//删除相机原图
			if(!StringUtils.isEmpty(cameraPath)){
				deleteFile(new File(cameraPath));
			}
			returnPath=cutPath;
		}
	}
	
	/**
	 * 跳转到系统截图，并设置裁剪图片位置
	 * @param fragment
	 * @param uri 原图uri
	 * @param output 裁剪尺寸
	 * @param save_uri 裁剪出图片保存路径
	 */
	private static void startPhotoZoomFragment(Fragment fragment,Uri uri,int output,Uri save_uri) {  
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // crop为true是设置在开启的intent中设置显示的view可以剪裁  
        intent.putExtra("crop", "true");  

        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  

        // outputX,outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", output);  
        intent.putExtra("outputY", output);  
        intent.putExtra("return-data", true);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, save_uri);
        // Starting the crop from the fragment sends its Photo_Cut result back to the fragment, not
        // only to the host activity.
        fragment.startActivityForResult(intent, Photo_Cut);  
	}
	
	private void imageChooseItemFragment(final Fragment fragment,String[] items) {  
		//重置路径
		photoPath="";
		cameraPath="";
		cutPath="";
		returnPath="";
		// 执行动作选择项对话框  
        ActionSheetDialog styleDialog = new ActionSheetDialog(fragment.getActivity());  
        styleDialog.builder();  
        styleDialog.setTitle("请选择");
        styleDialog.setCancelable(false);
        styleDialog.setCanceledOnTouchOutside(false);
        for (int i = 0; i < items.length; i++) {  
        	styleDialog.addSheetItem(items[i], ActionSheetDialog.SheetItemColor.Blue,  
                  new ActionSheetDialog.OnSheetItemClickListener() {  
                      @Override  
                      public void onClick(int which) {  
                          if (which == 1) {  
                              startImagePickFragment(fragment);  
                          } else if (which == 2) {  
                              startActionCameraFragment(fragment);  
                          }  
                      }  
                  });
        }
        styleDialog.show();
    }
	
	private void startImagePickFragment(Fragment fragment) {  
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
		fragment.startActivityForResult(intent, System_Photo);  
	}
	
	private void startActionCameraFragment(Fragment fragment) {  
	    //创建文件夹  
		File file=new File(FILE_SAVEPATH);
		file.mkdirs();
		//设置路径
		cameraPath=FILE_SAVEPATH+getPhotoFileName();
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	    //指定调用相机拍照后的照片存储的路径  
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));  
	    // As in the Activity flow, cameraPath is set above before the camera is started.
	    fragment.startActivityForResult(intent, System_Camera);  
	}
}
