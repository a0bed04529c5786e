/*
 * Shows the app's bundled photos as a grid of square thumbnails and lets the user open one, set it
 * as wallpaper or share it. onCreate sizes the cells from the display, builds a RecyclerView
 * backed by PhotoAdapter, and registers a wallpaper-change receiver that onDestroy unregisters. A
 * tap goes through PhotoViewHolder to onItemClick, which opens the content activity at that
 * position. A long press builds a context menu whose group id picks the action and whose item id
 * carries the position. Setting a wallpaper may wait for the storage-write permission, keeping the
 * position in pendingPosition until onRequestPermissionsResult calls setAsWallpaper.
 */
package com.mivorio.dev623844.app711366;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery203353 extends MivorioActivity implements ItemClickListener {

	/**
	 * Read by the view holder to decide whether a context menu is attached and which entries it
	 * gets; wallpaperEnabled is fixed once, when the class loads.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceRestrictions.isWallpaperDisabled();

	// Private members
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	Gallery203353.PhotoAdapter adapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Set to 2 before a wallpaper permission request; the rationale dialog passes it to
	 * requestPermissions, and onRequestPermissionsResult only acts on code 2.
	 */
	int permissionRequestCode;

	/**
	 * Position remembered across the asynchronous permission request so setAsWallpaper can run on
	 * the same photo once access is granted.
	 */
	private int pendingPosition;

	/**
	 * Filled from IndexStore in onCreate only while it is still -1.
	 */
	int restoreIndex = -1;
	private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager.setStream call so that the next WALLPAPER_CHANGED
     * broadcast shows one success toast; cleared again on failure or after the toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Computed in onCreate from the display and passed to the adapter so that every cell is
	 * square.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	
	/**
	 * 1 gives a grid with spacing decoration; 0 or any other value gives a single-column list.
	 */
	private int layoutType = 1;


	/**
	 * Only reacts while wallpaperPending is set, so wallpaper changes made elsewhere, or through
	 * the chooser path which never sets the flag, show no toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	
	/**
	 * Item count is the length of the thumbnail file-name array; each cell loads its image from
	 * the gallery asset folder through ImageLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		int itemsArrayRes = R.array.Gallery203353_photo_index_files;

		String[] photoFiles;

		Resources resources;

		private int columnWidth;
		
		private ItemClickListener listener;
		
		public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.create(context);
			resources = context.getResources();

			photoFiles = resources.getStringArray(itemsArrayRes);

			this.columnWidth = columnWidth;
			
			this.listener = listener;
		}
		
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {

			PhotoViewHolder photoHolder = (PhotoViewHolder)itemHolder;

			if (photoHolder != null && photoHolder.thumbnail != null) {
				// The view is tagged with the path before loading; if load returns a drawable at
				// once, it is shown and the tag is cleared, otherwise the tag stays and the image
				// is left to the ThumbnailTarget given to the loader.
				String assetPath = "Gallery203353/gallery_711366_623844_203353/" + photoFiles[position];
				
				ThumbnailTarget listener = new ThumbnailTarget(photoHolder.thumbnail, assetPath);
				photoHolder.thumbnail.setTag(assetPath);
				
				BitmapDrawable bitmapDrawable = imageLoader.load(assetPath, listener);
				if (bitmapDrawable != null) {
					photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			
			// Create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			
			return new PhotoViewHolder(v, columnWidth, listener);
		}
		
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
			implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			
			private ItemClickListener listener;

			/**
			 * Forces each thumbnail to columnWidth by columnWidth, and attaches the context menu
			 * only when at least one of its actions is enabled.
			 */
			public PhotoViewHolder(View itemView, int columnWidth, ItemClickListener listener) {
				super(itemView);
				
				this.listener = listener;
				itemView.setOnClickListener(this);
				
				if (wallpaperEnabled | shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth, columnWidth);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no
					// longer bound, and that value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}
			
			@Override
			public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					// Group 1 means wallpaper and group 3 means share; the item id is the adapter
					// position, which onContextItemSelected reads back, and a -1 id is handed to
					// the superclass there.
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	private Uri copyPhotoToGallery(int position, boolean fixForWallpaper) {
		String assetPath = getPhotoPath(position);

		if (assetPath == "") {
			return null;
		}

		Uri assetUri = Uri.parse(assetPath);
		File file = null;
		String outputName = "image";
		String outputExt = ".jpg";

		if (assetUri != null) {

			String inputName = assetUri.getLastPathSegment();
			String inputExt = inputName.substring(inputName.lastIndexOf("."));

			if (fixForWallpaper) {
				if (inputName == null || "".equals(inputName)) {
					outputName = "wallpaper";
					inputExt = ".jpg";
				}
				else {
					outputName = "wallpaper";
					inputExt = inputName.substring(inputName.lastIndexOf("."));
				}
			}
			else {
				if (inputName == null || "".equals(inputName)) {
					inputName = "image";
					inputExt = ".jpg";
				}
				else {
					outputName = inputName;
				}
			}
			
			File dir = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {	// Froyo and newer
				dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Summer Wallpapers");
			}
			else {	// Older versions
				dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Summer Wallpapers");
			}

			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			String dirPath = dir.getAbsolutePath();
			String outputPath = null;
			
			if (dirPath != null) {
				// Picks a file name not yet in the folder, so earlier copies are never
				// overwritten.
				outputPath = uniqueFileUri(dirPath, outputName, inputExt);
			}

			Uri outputUri = null;
			if (outputPath != null) {
				outputUri = Uri.parse(outputPath);

				if (outputUri != null) {
					file = new File(outputUri.getPath());
				}
			}

			if (file != null) {
				try {
					// openFd works only for assets stored uncompressed in the package. A
					// compressed asset throws an IOException here, and null is returned.
					copyAssetToFile(getResources().getAssets().openFd(assetPath), file );

					// Force the media store to index the file now
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
					sendBroadcast(intent);
					
					return outputUri;

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	private static String uniqueFileUri(String basePath, String baseName, String baseExt) {

		String suffix = "";
		File file;
		int suffixIndex = 0;

		String fullName = baseName + suffix + baseExt;

		file = new File(basePath, fullName);

		while (file.exists()) {
			suffixIndex++;
			suffix = String.valueOf(suffixIndex);
			fullName = baseName + suffix + baseExt;
			file = new File(basePath, fullName);
		}
		
		return "file://" + basePath + File.separator + fullName;
	}
	
	/**
	 * Copies in 8 KiB chunks until read returns -1. An IOException from the copy is logged and
	 * rethrown; the streams are closed in finally, input first.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File dstFile)
			throws IOException {

		InputStream is = null;
		OutputStream os = null;

		try {
			byte[] buffer = new byte[8 * 1024];
			int read;

			is = new BufferedInputStream(assetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dstFile));

			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;

		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Reads the full-size name list, not the thumbnail list the adapter uses, so both arrays are
	 * indexed by the same position. An empty entry yields "", which every caller treats as nothing
	 * to do.
	 */
	private String getPhotoPath(int position) {

		String[] fileNames = getResources().getStringArray(R.array.Gallery203353_photo_files);
		String fileName = fileNames[position];

		if (!"".equals(fileName)) {
			return "Gallery203353" + "/" + "gallery_" + "711366" + "_" + "623844" + "_" + "203353" + "/" + fileName;
		}

		return "";
	}
	
	private void setAsWallpaper(int position) {

		if (!wallpaperEnabled) {
			return;
		}
		
		// Before Gingerbread, unless WallpaperCompat forces the chooser, the asset is streamed
		// straight into WallpaperManager; wallpaperPending is set first so the receiver can
		// confirm success.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.forceChooser()) {

			String assetPath = getPhotoPath(position);

			if (assetPath != "") {
				try {
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(inputStream);
					}
					finally {
						inputStream.close();
					}
				}
				catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else if (wallpaperEnabled) {
			
			// For newer Android versions we can use Intent.ATTACH_DATA, so get the temp file
			
			String assetPath = getPhotoPath(position);

			if (assetPath != "") {
				// The chooser needs a media-store content Uri, so the photo is first copied to
				// public storage and then looked up by its file path.
				Uri targetUri = copyPhotoToGallery(position, true);
				if (targetUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				File tmpFile = new File(targetUri.getPath());
				String filePath = tmpFile.getAbsolutePath();

				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
						new String[] { filePath }, null);

				Uri imageUri = null;

				// Reuses an existing media row: an _ID of 42 gives EXTERNAL_CONTENT_URI/42.
				// Otherwise a row is inserted for the copied file, if it exists.
				if (cursor != null && cursor.moveToFirst()) {
					int idxThumbId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
					int id=cursor.getInt(idxThumbId);
					imageUri= Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				}
				else {
					if (tmpFile.exists()) {

						ContentValues values = new ContentValues();

						values.put(MediaStore.Images.Media.DATA, filePath );

						imageUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
					}
				}
				if (cursor != null) {
					cursor.close();
				}

				if (imageUri != null) {

					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					// The "mimeType" extra repeats the type, and the grant flags let the chosen
					// app open the content Uri.
					intent.setDataAndType(imageUri, "image/*");
					
					intent.putExtra("mimeType", "image/*");
					
					int grantPermissions = Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
					intent.addFlags(grantPermissions);
					
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity( chooser );
					}
					catch (ActivityNotFoundException e) {
						if (WallpaperCompat.hasAlternativePicker()) {
							WallpaperCompat.openAlternativePicker(this);
						}
						else {
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream inputStream = getResources().getAssets().open(assetPath);
										try {
											WallpaperManager.getInstance(this).setStream(inputStream);
										}
										finally {
											inputStream.close();
										}
									}
									catch (IOException e1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe) {
							}
						}
					}
				}
			}
		}
	}
	
    @Override
    public void onItemClick(int position) {
    	
    	try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("com.mivorio.dev623844.app711366.Gallery203353_Content");
			
            Intent intent = new Intent(Gallery203353.this, c);
            
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            
            ActivityLauncher.start(Gallery203353.this, intent);
            
		} catch (ClassNotFoundException e) {
			// if the class can't be found, don't start the content activity
		}
    }
	
	@Override
	protected boolean usesCustomTheme() {
		return false;
	}
	
	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityType() {
		return "Photo Index";
	}
	
	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery203353_activity_title);
	}
	
	@Override
	protected boolean areAdsEnabled() {
        // Ads here depend on adHelper's check with the "none" key.
        return adHelper.isEnabled(this, "none");
	}
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void refreshAds() {
		super.refreshAds();
		
        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();

		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:	// Set wallpaper
			if (wallpaperEnabled) {

				// Code and position are stored first because the permission answer arrives later,
				// in onRequestPermissionsResult.
				permissionRequestCode = 2;
				pendingPosition = position;

				if (android.support.v4.content.ContextCompat.checkSelfPermission(Gallery203353.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery203353.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						// Show an expanation to the user *asynchronously*
						// -- don't block this thread waiting for the user's response!
						// After the user sees the explanation, try again to request the permission.
						CharSequence message = getString(R.string.file_save_permission_request);

						DialogInterface.OnClickListener buttonClick = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE: {
										// Yes button clicked.
										ActivityCompat.requestPermissions(Gallery203353.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										permissionRequestCode);
									}
									default: {
										// We don't have permission to store the file
									}
								}
							}
						};

						// Positive requests the permission with permissionRequestCode; cancel
						// requests nothing, so no wallpaper is set.
						new android.support.v7.app.AlertDialog.Builder(Gallery203353.this).setMessage(message).setPositiveButton(android.R.string.ok, buttonClick).setNegativeButton(android.R.string.cancel, buttonClick).create().show();

					}
					else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(Gallery203353.this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
					}
				}
				else {
					// Permission is available
					setAsWallpaper(position);
				}
			}
			break;
		case 2:
			break;
		case 3:	// Share
			if (shareEnabled) {
				// Shares the full-size asset as image/jpeg through a content Uri built from the
				// FileAssetProvider authority and the asset path; an empty path shows no chooser.
				Intent shareIntent = null;

				if (shareEnabled) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("image/jpeg");

					String assetPath = getPhotoPath(position);
					if (assetPath != "") {
						i.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivorio.dev623844.app711366.provider.FileAssetProvider/"
										+ assetPath));
						shareIntent = Intent.createChooser(i, getString(R.string.share_using));
					}
				}
				
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Catch wallpaper change
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(wallpaperReceiver, intentFilter);

		// Restore item index
		if (restoreIndex == -1) restoreIndex = IndexStore.getIndex(this);

		initViews();

		recyclerView  = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {

			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: on a 1000x1920 display, min(333, 640) = 333; 1000/333 = 3 but 1000/333.0 ≈
			// 3.003, so the count rises to 4 and the width becomes 1000/4 = 250. A 1080-wide
			// display gives exactly 3 columns of 360.
			int minDisplayDimen = Math.min(display.getWidth()/3, display.getHeight()/3);

			columnWidth = minDisplayDimen;
			columnCount = display.getWidth()/columnWidth;

			if (columnCount < (double)display.getWidth()/(double)columnWidth) columnCount++;
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			// The activity is passed as the listener, so holder taps reach onItemClick.
			adapter = new PhotoAdapter(this, columnWidth, this);

			if (layoutType == 1) {
				// The 4 spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
			}
			
			recyclerView.setAdapter(adapter);
		}

		// Loads the banner into contentAdLayout, as refreshAds also does.
		AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    
	@Override
	public void onDestroy() {
        // Unregistering pairs with the registerReceiver call in onCreate.
        super.onDestroy();

		// Remove wallpaper listener
		unregisterReceiver(wallpaperReceiver);
	}

	// For handling runtime permissions
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 2, the wallpaper request, is handled: when it is granted, the wallpaper is set
		// at pendingPosition; a denial does nothing. Other codes go to the superclass.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission granted
					setAsWallpaper(pendingPosition);

				}
				return;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
