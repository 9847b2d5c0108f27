/*
 * A full-screen dialog that lets the user pick up to maxCount images (mediaType 0) or videos (any
 * other value) from external storage. onCreate binds the views, calls setupAdapters to turn the
 * constructor's paths into the starting selection, shows a progress dialog and, 500 ms later,
 * starts a MediaStore scan on a worker thread. The scan posts its lists to the handler's thread
 * through showLoaded and then sends what = 1, which refreshes the grid and dismisses the progress
 * dialog. The folder bar slides a folder list in and out; choosing an entry either shows every
 * scanned item or lists one directory through loadDirectory. The confirm button hands the shared
 * selectedImages list to the listeners that are set, while back hands them null.
 */
package com.kp.vortex.controls.videoselectview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.util.StoragePaths;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaSelectDialog extends BaseDialog {
	private Activity activity;
	private TextView titleView;
	private ImageView backButton;
	private TextView rightButton;
	private LinearLayout statusBarLayout;
	private GridView gridView;
	private TextView selectedTitleView;
	private ListView folderList;
	private RelativeLayout actionsLayout;
	private RelativeLayout selectedLayout;
	private View maskView;
	/**
	 * Height of the folder list, and also the downward translation at which it sits out of view.
	 */
	private int panelHeight = 0;
	private boolean panelShown = false;
	/**
	 * Backing list of the grid adapter; it is cleared and refilled in place so the adapter keeps
	 * the same reference.
	 */
	private List<ImgBean> displayedImages;
	/**
	 * Every item from the last scan, used to rebuild the grid when the aggregate folder entry is
	 * chosen.
	 */
	private List<ImgBean> allImages;
	/**
	 * Current selection, shared by reference with imageAdapter and handed out as is by the confirm
	 * button.
	 */
	private List<ImgBean> selectedImages;
	private List<ImageFolder> folders;
	private ArrayList<String> initialPaths;
	private ImageSelectAdapter imageAdapter;
	private FolderAdapter folderAdapter;
	private ProgressDialog progressDialog;
	private ResultCallback resultCallback;
	private PickListener pickListener;
	private int maxCount = 9;
	/**
	 * Directory last opened by loadDirectory; used to turn bare file names from the grid into full
	 * paths.
	 */
	private String currentDir = "";
	private int mediaType = 0;// 类型

	public MediaSelectDialog(Context context, Activity activity, int mediaType,
			ArrayList<String> imagePaths) {
		super(context);
		this.activity = activity;
		this.mediaType = mediaType;
		// ArrayList.remove(Object) drops only the first null, and the caller's own list is kept
		// and changed, not copied.
		imagePaths.remove(null);
		this.initialPaths = imagePaths;
	}

	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		try {
			// Reads the hidden status bar dimension id by reflection; on any exception the top of
			// the visible window frame is used instead, and that value depends on the window's
			// current layout.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field =c.getField("status_bar_height");
			int x = (Integer) field.get(obj);
			statusBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			Rect frame = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
		}
		return statusBarHeight;
	}

	// 获取屏幕的高度
	public int getScreenHeight(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel, e.g. 50 dp at density 2.75 gives
		// 137.5 + 0.5, which is cast to 138.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Created without a Looper, so it runs on the thread that builds the dialog; what 1 means a
	 * scan finished, while what 0 (storage not mounted) only dismisses the progress dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Non-checkable mode means grid items hold full paths, which is what the scan
				// stores.
				imageAdapter.setCheckable(false);
				imageAdapter.updateSelectedImages(selectedImages);
			}
			// progressDialog is assigned in onCreate before any load is posted, so both message
			// kinds find it set.
			progressDialog.dismiss();
		}
	};

	public void setupAdapters() {
		displayedImages = new ArrayList<ImgBean>();
		allImages = new ArrayList<ImgBean>();
		selectedImages = new ArrayList<ImgBean>();
		// These starting beans are separate objects from the scanned ones, so every later match
		// against the selection compares paths, not objects.
		for (String path : initialPaths) {
			ImgBean imgBean = new ImgBean();
			imgBean.setPath(path);
			imgBean.setSelected(true);
			selectedImages.add(imgBean);
		}
		folders = new ArrayList<ImageFolder>();

		imageAdapter = new ImageSelectAdapter(context, displayedImages);
		folderAdapter = new FolderAdapter(context, folders, mediaType);
		gridView.setAdapter(imageAdapter);
		folderList.setAdapter(folderAdapter);
		imageAdapter.setSelectedImages(selectedImages);
		// Counter label such as "(2/9)"; it uses maxCount as it is now, so setMaxCount must come
		// before onCreate for the label and limit to agree from the start.
		rightButton.setText("(" + selectedImages.size() + "/" + maxCount + ")");

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImgBean imageInfo = (ImgBean) gridView.getItemAtPosition(position);
				String imagePath = "";
				// In checkable mode the items hold bare file names, so the adapter's root
				// directory is prefixed to get the full path.
				if (imageAdapter.isCheckable()) {
					imagePath = imageAdapter.getRootDir() + "/"
							+ imageInfo.getPath();
				} else {
					imagePath = imageInfo.getPath();
				}
			}
		});

		imageAdapter
				.setSelectListener(new ImageSelectAdapter.OnImageSelectListener() {
					@Override
					public void onImageSelected(ImgBean imageInfo) {
						// Items from loadDirectory carry only a file name; prefixing currentDir
						// turns "a.jpg" in "/sdcard/DCIM" into "/sdcard/DCIM/a.jpg", so it
						// compares with scanned paths. The bean itself is changed.
						if (!imageInfo.getPath().contains("/")) {
							imageInfo.setPath(currentDir + "/"
									+ imageInfo.getPath());
						}
						int count = selectedImages.size();
						int maxCount = MediaSelectDialog.this.maxCount;
						// At or above the limit only deselection is allowed: with 9 of 9 selected,
						// tapping a selected item removes it and tapping an unselected one shows
						// the toast.
						if (count >= maxCount) {
							if (imageInfo.isSelected()) {
								// Is Selected - remove it
								for (int i = 0; i < selectedImages
										.size(); i++) {
									// Removes every entry with the same path; i-- keeps the index
									// on the element that shifted into the removed slot.
									if (selectedImages.get(i)
											.getPath().equals(imageInfo
													.getPath())) {
										selectedImages.remove(i);
										imageInfo.setSelected(false);
										i--;
									}
								}
							} else {
								String message = "最多只能选取" + maxCount + "张";
								ToastUtil.showShortToast(
										context, message);
							}
							rightButton.setText("("
									+ selectedImages.size() + "/"
									+ maxCount + ")");
							imageAdapter
									.setSelectedImages(selectedImages);
						} else {
							// Below the limit the flag is flipped first, and the new flag decides
							// whether the item is added or removed.
							if (imageInfo.isSelected()) {
								imageInfo.setSelected(false);
							} else {
								imageInfo.setSelected(true);
							}

							// Prepare to add
							if (imageInfo.isSelected()) {
								// A limit of 1 acts as single choice: earlier beans are unflagged
								// and replaced by the tapped one.
								if (maxCount == 1) {
									for (ImgBean selectedImgBean : selectedImages) {
										selectedImgBean
												.setSelected(false);
									}
									selectedImages.clear();
									selectedImages.add(imageInfo);
								} else {
									// Guards against adding the tapped bean twice when it is
									// already in the list.
									if (!selectedImages
											.contains(imageInfo)) {
										selectedImages.add(imageInfo);
									}
								}
							} else {
								for (int i = 0; i < selectedImages
										.size(); i++) {
									if (selectedImages.get(i)
											.getPath().equals(imageInfo
													.getPath())) {
										selectedImages.remove(i);
										imageInfo.setSelected(false);
										i--;
									}
								}
							}
							System.out.println("size:"
									+ selectedImages.size());
							rightButton.setText("("
									+ selectedImages.size() + "/"
									+ maxCount + ")");
							imageAdapter
									.setSelectedImages(selectedImages);
						}
					}
				});

		// Clicks on the folder already flagged do nothing except close the panel.
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageFolder folderInfo = (ImageFolder) folderList.getItemAtPosition(position);
				if (!folderInfo.isSelected()) {
					// A selectedCount of 0 marks the aggregate entry built by the scan;
					// per-directory entries are created with 1 and open their directory instead.
					if (folderInfo.getSelectedCount() == 0) {
						displayedImages.clear();
						displayedImages.addAll(allImages);
						// For each shown item the inner loop breaks on a path match, so the item
						// ends flagged true when any selected path matches and false otherwise.
						for (int i = 0; i < displayedImages.size(); i++) {
							if (selectedImages != null
									&& selectedImages.size() > 0) {
								for (ImgBean imageInfo : selectedImages) {
									if (displayedImages.get(i)
											.getPath()
											.equals(imageInfo.getPath())) {
										displayedImages.get(i)
												.setSelected(true);
										break;
									} else {
										displayedImages.get(i)
												.setSelected(false);
									}
								}
							} else {
								displayedImages.get(i).setSelected(false);
							}
						}
						imageAdapter.setCheckable(false);
						imageAdapter
								.updateSelectedImages(selectedImages);
					} else {
						loadDirectory(folderInfo.getFolderPath());
					}
					// Flagging happens after loading so the folder list highlights the entry just
					// opened.
					selectFolder(position);
					rightButton.setText("("
							+ selectedImages.size() + "/"
							+ maxCount + ")");
				}
				// The panel is hidden on every click, including one on the folder already flagged.
				hidePanel(folderList);
			}
		});
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void showPanel(final View panel) {
		panelShown = true;
		// Slides the panel from panelHeight (below, out of view) up to 0 over 200 ms by setting
		// translationY on each frame.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(panelHeight, 0);
		valueAnimator.setTarget(panel);
		valueAnimator.setDuration(200).start();
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (float) animation.getAnimatedValue();
						panel.setTranslationY(value);
					}
				});

		maskView.animate().alpha(1).setDuration(200);
		maskView.setVisibility(View.VISIBLE);

		// Re-applies the flagged folder so the folder adapter redraws with it highlighted;
		// selectFolder leaves only one entry flagged.
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i).isSelected()) {
				selectFolder(i);
			}
		}
	}

	public void setResultCallback(ResultCallback callback) {
		resultCallback = callback;
	}

	public void setPickListener(PickListener listener) {
		this.pickListener = listener;
	}

	public void loadDirectory(String directory) {
		currentDir = directory;
		File folderFile = new File(directory);
		// Matching is by case-sensitive suffix, so a name ending in ".JPG" is left out.
		String[] images = folderFile.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				if (mediaType == 0) {
					return filename.endsWith(".jpg")
							|| filename.endsWith(".jpeg")
							|| filename.endsWith(".png");
				} else {
					return filename.endsWith(".mp4")
							|| filename.endsWith(".3gp");
				}
			}
		});
		// File.list returns null when the path is not a readable directory; the grid is then left
		// unchanged.
		if (images != null) {
			imageAdapter.setCheckable(true);
			imageAdapter.setRootDir(directory);
			displayedImages.clear();
			for (String image : images) {
				ImgBean mInfo = new ImgBean();
				// Mark selection
				mInfo.setPath(image);
				for (ImgBean imageInfo : selectedImages) {
					// Stored paths are full, so the directory and file name are joined before
					// comparing.
					if ((directory + "/" + image).equals(imageInfo.getPath())) {
						mInfo.setSelected(true);
						break;
					} else {
						mInfo.setSelected(false);
					}
				}
				displayedImages.add(mInfo);
			}
			// The names come in the order File.list gives and are reversed before display.
			Collections.reverse(displayedImages);
			imageAdapter.updateSelectedImages(selectedImages);
		}
	}

	/**
	 * Adds a scan's results to the lists on handler's thread, which the adapters read.
	 */
	private void showLoaded(final List<ImgBean> loadedImages, final List<ImageFolder> loadedFolders) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				displayedImages.addAll(loadedImages);
				allImages.addAll(loadedImages);
				folders.addAll(loadedFolders);
				folderAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Needs mounted external storage, otherwise it shows a toast and dismisses the progress dialog.
	 * The scan runs on a worker thread, its results are added to the lists on handler's thread,
	 * and the result is signalled to handler with what = 1.
	 */
	public void loadImages() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(0);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = activity
						.getContentResolver();
				// With no sort direction the rows come oldest first by DATE_MODIFIED; the loop
				// below walks them backward so the newest file is handled first.
				Cursor cursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + " = ? or "
								+ MediaStore.Images.Media.MIME_TYPE + " = ? ",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				Set<String> folderPaths = new HashSet<String>();
				final List<ImgBean> loadedImages = new ArrayList<ImgBean>();
				final List<ImageFolder> loadedFolders = new ArrayList<ImageFolder>();

				int count = cursor.getCount();
				for (int i = count - 1; i >= 0; i--) {
					cursor.moveToPosition(i);
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA)); // 获取图片路径
					// Files under the app's upload save directory are left out of both the grid
					// and the folder list.
					if (path.contains(StoragePaths.uploadSaveDir)) {
						continue;
					}

					// The aggregate entry is created only while handling the newest offered row, so
					// it is always first in folders. Its cover is that newest file.
					if (loadedFolders.isEmpty()) {
						ImageFolder folderInfo = new ImageFolder();
						folderInfo.setCoverPath(path);
						if (mediaType == 0) {
							folderInfo.setFolderName("所有图片");
						} else {
							folderInfo.setFolderName("所有视频");
						}
						folderInfo.setSelectedCount(0);
						folderInfo.setSelected(true);
						loadedFolders.add(folderInfo);
					}
					// Get all images from the "all images" folder
					ImgBean imageInfo = new ImgBean();
					imageInfo.setPath(path);
					imageInfo.setSelected(false);
					// Scanned items are flagged when their full path matches any starting or
					// chosen selection.
					for (ImgBean imgBean : selectedImages) {
						if (imgBean.getPath().equals(path)) {
							imageInfo.setSelected(true);
						}
					}
					loadedImages.add(imageInfo);

					// The first file seen in a directory, which is its newest, becomes that
					// directory's cover; later files of the same directory skip folder creation.
					File parentFile = new File(path).getParentFile();
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath(); // 路径不存在就添加文件夹，已经存在就执行完成
					if (!folderPaths.contains(dirPath)) {
						folderPaths.add(dirPath);
					} else {
						continue;
					}

					// Create a new folder and add it to the data source
					ImageFolder folderInfo = new ImageFolder();
					folderInfo.setFolderPath(dirPath);
					folderInfo.setCoverPath(path);
					folderInfo.setFolderName(parentFile.getName());
					folderInfo.setSelectedCount(1);
					folderInfo.setSelected(false);
					loadedFolders.add(folderInfo);

					// Get the sum of pictures
					if (parentFile.list() != null) {
						int photoNum = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (mediaType == 0) {
									return filename.endsWith(".jpg")
											|| filename.endsWith(".jpeg")
											|| filename.endsWith(".png");
								} else {
									return filename.endsWith(".mp4")
											|| filename.endsWith(".3gp");
								}
							}
						}).length;
						if (folderInfo != null) {
							folderInfo.setImageCount(photoNum);
						}
					}
				}
				cursor.close();
				// showLoaded posts a Runnable before this message goes out on the same handler, so
				// the lists are filled before what = 1 is handled.
				showLoaded(loadedImages, loadedFolders);
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * Flags exactly the entry at position and clears the rest; a position outside the list leaves
	 * every entry unflagged.
	 */
	public void selectFolder(int position) {
		int count = folders.size();
		for (int i = 0; i < count; i++) {
			if (i == position) {
				folders.get(i).setSelected(true);
			} else {
				folders.get(i).setSelected(false);
			}
		}
		folderAdapter.notifyDataSetChanged();
	}

	public void hidePanel(final View panel) {
		panelShown = false;
		// Moves the panel from 0 down by its own height, out of view, over 200 ms; the mask is set
		// GONE straight away.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, panelHeight);
		valueAnimator.setTarget(panel);
		valueAnimator.setDuration(200).start();
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (float) animation.getAnimatedValue();
						panel.setTranslationY(value);
					}
				});

		maskView.animate().alpha(0).setDuration(200);
		maskView.setVisibility(View.GONE);
	}
	
	/**
	 * Same as loadImages but against the video table with mp4 and 3gpp types; scanned beans are
	 * not flagged against the selection here and keep selected false until the handler refreshes
	 * the grid.
	 */
	public void loadVideos() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(0);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = activity
						.getContentResolver();
				Cursor cursor = mContentResolver.query(mImageUri, null,
						MediaStore.Video.Media.MIME_TYPE + " = ? or "
								+ MediaStore.Video.Media.MIME_TYPE + " = ? ",
						new String[] { "video/mp4", "video/3gpp" },
						MediaStore.Video.Media.DATE_MODIFIED);

				Set<String> folderPaths = new HashSet<String>();
				final List<ImgBean> loadedImages = new ArrayList<ImgBean>();
				final List<ImageFolder> loadedFolders = new ArrayList<ImageFolder>();

				int count = cursor.getCount();
				for (int i = count - 1; i >= 0; i--) {
					cursor.moveToPosition(i);
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA)); // 获取图片路径
					if (path.contains(StoragePaths.uploadSaveDir)) {
						continue;
					}

					if (loadedFolders.isEmpty()) {
						ImageFolder folderInfo = new ImageFolder();
						folderInfo.setCoverPath(path);
						if (mediaType == 0) {
							folderInfo.setFolderName("所有图片");
						} else {
							folderInfo.setFolderName("所有视频");
						}
						folderInfo.setSelectedCount(0);
						folderInfo.setSelected(true);
						loadedFolders.add(folderInfo);
					}
					// Get all images from the "all images" folder
					ImgBean imageInfo = new ImgBean();
					imageInfo.setPath(path);
					imageInfo.setSelected(false);
					loadedImages.add(imageInfo);

					File parentFile = new File(path).getParentFile();
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath(); // 路径不存在就添加文件夹，已经存在就执行完成
					if (!folderPaths.contains(dirPath)) {
						folderPaths.add(dirPath);
					} else {
						continue;
					}

					// Create a new folder and add it to the data source
					ImageFolder folderInfo = new ImageFolder();
					folderInfo.setFolderPath(dirPath);
					folderInfo.setCoverPath(path);
					folderInfo.setFolderName(parentFile.getName());
					folderInfo.setSelectedCount(1);
					folderInfo.setSelected(false);
					loadedFolders.add(folderInfo);

					// Get the sum of pictures
					if (parentFile.list() != null) {
						int photoNum = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								if (mediaType == 0) {
									return filename.endsWith(".jpg")
											|| filename.endsWith(".jpeg")
											|| filename.endsWith(".png");
								} else {
									return filename.endsWith(".mp4")
											|| filename.endsWith(".3gp");
								}
							}
						}).length;
						if (folderInfo != null) {
							folderInfo.setImageCount(photoNum);
						}
					}
				}
				cursor.close();
				showLoaded(loadedImages, loadedFolders);
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			};
		}.start();
	}

	public void setStatusBarPadding(View statusBarLayout) {
		// From KitKat on, the placeholder view is shown and sized to the status bar height;
		// earlier versions hide it. The cast assumes the view's parent is a LinearLayout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (statusBarLayout != null) {
				statusBarLayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarLayout
						.getLayoutParams();
				layoutParams.height = getStatusBarHeight(activity);
				statusBarLayout.requestLayout();
			}
		} else {
			if (statusBarLayout != null) {
				statusBarLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Both listeners receive null, since the field is cleared before each call; the dialog then
	 * drops its own selection list and dismisses.
	 */
	@Override
	public void onBackPressed() {
		if (resultCallback != null) {
			this.selectedImages = null;
			resultCallback.onImagesConfirmed(this.selectedImages);
		}

		if (pickListener != null) {
			this.selectedImages = null;
			pickListener.onImagesPicked(this.selectedImages);
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_list_layout);
		titleView = (TextView)findViewById(R.id.tv_title);
		backButton = (ImageView)findViewById(R.id.iv_back);
		rightButton = (TextView)findViewById(R.id.tv_right);
		statusBarLayout = (LinearLayout)findViewById(R.id.ly_system_bar);
		setStatusBarPadding(statusBarLayout);
		
		if (mediaType == 0) {
			titleView.setText("图片选择");
		} else {
			titleView.setText("视频选择");
		}
		backButton.setVisibility(View.VISIBLE);
		// Behaves like onBackPressed: the selection field is cleared and null is sent to each set
		// listener before dismissing.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resultCallback != null) {
					selectedImages = null;
					resultCallback.onImagesConfirmed(selectedImages);
				}

				if (pickListener != null) {
					selectedImages = null;
					pickListener.onImagesPicked(selectedImages);
				}
				dismiss();
			}
		});
		
		gridView = (GridView)findViewById(R.id.gridview);
		selectedTitleView = (TextView)findViewById(R.id.tv_selected);
		if (mediaType == 0) {
			selectedTitleView.setText("图片选择");
		} else {
			selectedTitleView.setText("视频选择");
		}
		folderList = (ListView)findViewById(R.id.listview);
		actionsLayout = (RelativeLayout)findViewById(R.id.rl_actions);
		selectedLayout = (RelativeLayout)findViewById(R.id.rl_selected);
		maskView = findViewById(R.id.v_bg);
		
		// The folder list is as tall as the screen, so hiding it by panelHeight moves it fully out
		// of view.
		panelHeight = (int) (getScreenHeight(activity) * 1.0f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// The 50 dp bottom margin keeps the folder list above the bottom bar.
		params.setMargins(0, 0, 0, dp2px(context, 50));
		folderList.setLayoutParams(params);
		
		selectedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (panelShown) {
					hidePanel(folderList);
				} else {
					showPanel(folderList);
				}
			}
		});
		
		// Hands out the live selectedImages list, the same object the grid adapter holds, then
		// dismisses.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageAdapter.isCheckable()) {

				}
				if (resultCallback != null) {
					resultCallback.onImagesConfirmed(selectedImages);
				}

				if (pickListener != null) {
					pickListener.onImagesPicked(selectedImages);
				}
				dismiss();
			}
		});
		// Called before setupAdapters because hidePanel touches only the panel and mask, whereas
		// showPanel also reads folders.
		hidePanel(folderList);

		setupAdapters();

		// Dismissed by the dialog's handler once the scan finishes or storage turns out to be
		// unavailable.
		progressDialog = ProgressDialog.show(context, null, "正在加载...");

		// The scan is started 500 ms later from a new main-thread Handler; the choice between
		// images and videos follows mediaType.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mediaType == 0) {
					loadImages();
				} else {
					loadVideos();
				}
			}
		}, 500);
	}

	/**
	 * Gets the selection list on confirm, or null on back.
	 */
	public interface PickListener {
		void onImagesPicked(List<ImgBean> selectedImages);
	}

	/**
	 * Same contract as PickListener; when both are set, both are called with the same argument.
	 */
	public interface ResultCallback {
		void onImagesConfirmed(List<ImgBean> selectedImages);
	}
}
