/*
 * Provides a message input bar: the user types a comment, chat message or reply, and it is handed
 * to a caller-supplied Handler for sending. The constructors only load assets. init must run
 * before any other method, because it inflates the panels, finds the EditText, send button and
 * panel buttons in the host Activity, and wires their listeners. The typed text, the photo-path
 * list and the reply target are shared state. The text watcher and setSendBtnStatus relabel the
 * button from them, and the send click packs them into a SendMessageData that travels as the
 * Handler message's obj.
 */
package com.kp.vortex.controls.sendmsg;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class SendMessageView extends RelativeLayout
{
	private Context context = null;

	private Activity activity = null;

	private View rootView = null;

	private Button addFaceBtn;

	private Button addImgBtn;

	private Button sendBtn;

	private LinearLayout sendEffectLayout;

	// face
	private ViewPager facePager;

	private ArrayList<View> itemViews;

	private boolean facePanelShown = false;

	// photo
	private GridView photoGrid;

	private RelativeLayout rootLayout;

	private LinearLayout gridLayout;

	private GridView previewGrid;

	private boolean photoPanelShown = false;

	private PhotoAdapter photoAdapter;

	private InputMethodManager inputMethodManager = null;

	private EditText inputEt;

	private Bitmap bitmap = null;

	private ArrayList<String> photoPaths = null;

	private CommentDataBean replyComment = null;

	public AssetManager assets;

	public final int defaultType = 0;

	private final int defaultSize = 136;

	/**
	 * 136 + 17, so this holds 153.
	 */
	private final int defaultLength = defaultSize + 17;

	/**
	 * "chat" selects the chat hint and button words; any other value is treated as comment mode.
	 */
	public String sendType = "comment";

	/**
	 * 0表示发表留言，非0表示回复
	 */
	private int replyType = 0;

	/**
	 * Exactly one of the send button and the sending-effect layout is visible after each call.
	 */
	private void setSendBtnStyle(boolean isSending)
	{
		if (isSending)
		{
			sendEffectLayout.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.GONE);
		}
		else
		{
			sendBtn.setVisibility(View.VISIBLE);
			sendEffectLayout.setVisibility(View.GONE);
		}
	}

	public SendMessageView(Context context)
	{
		super(context);
		this.context = context;
		initAssets();
	}

	public SendMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initAssets();
	}

	/**
	 * Requires init, because inputEt and sendBtn are null before it.
	 */
	public void reset()
	{
		inputEt.setText("");
		if (sendType.equals("chat"))
		{
			inputEt.setHint("发送消息");
		}
		else
		{
			inputEt.setHint("发表评论");
		}
		replyType = 0;
		sendBtn.setClickable(true);
		setSendBtnStyle(false);
		replyComment = null;
		// The list is cleared in place, and it is the same list object earlier sends passed into
		// SendMessageData.
		if (photoPaths != null)
		{
			photoPaths.clear();
		}
		if (photoAdapter != null)
		{
			photoAdapter.notifyDataSetChanged();
		}
		// Runs after replyType is back to 0, so the empty-state label is the gray send word, not
		// the cancel word.
		setSendBtnStatus();
		hidePanels();
	}

	/**
	 * 初始化.<br>
	 * 
	 * @param activity
	 *            承载输入控件的Activity
	 * @param handler
	 *            接收发送事件的Handler
	 */
	public void init(Activity activity, final Handler handler)
	{
		this.activity = activity;
		itemViews = new ArrayList<View>();
		photoPaths = new ArrayList<String>();

		// Inflating into this view lets findViewById on it find the panels; the input, send and
		// panel buttons are looked up in the Activity, so its layout must hold those ids.
		rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.send_message_view, this);

		facePager = (ViewPager) findViewById(R.id.face_viewpager);

		gridLayout = (LinearLayout) findViewById(R.id.ll_grid);

		photoGrid = (GridView) findViewById(R.id.photo_gridview);

		previewGrid = (GridView) findViewById(R.id.GridView);

		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

		inputEt = (EditText) activity.findViewById(R.id.chatmessage_et);
		sendBtn = (Button) activity.findViewById(R.id.btnSendMessage);
		sendEffectLayout = (LinearLayout) activity.findViewById(R.id.layoutSendEffect);
		setSendBtnStyle(false);

		addFaceBtn = (Button) activity.findViewById(R.id.btnAddFace);
		// Both panel buttons stay hidden until setShowModel makes them visible.
		addFaceBtn.setVisibility(GONE);

		addImgBtn = (Button) activity.findViewById(R.id.btnAddimg);
		addImgBtn.setVisibility(GONE);

		// This only closes the photo grid and, if open, the face pager; no shown path opens the
		// face pager.
		addFaceBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				gridLayout.setVisibility(View.GONE);
				if (facePanelShown)
				{
					facePager.setVisibility(GONE);
					facePanelShown = false;
				}
			}
		});

		inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Gaining focus closes both panels and posts message 4097 to the caller's handler; losing
		// focus hides the soft keyboard.
		inputEt.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					facePager.setVisibility(GONE);
					gridLayout.setVisibility(GONE);

					facePanelShown = false;
					photoPanelShown = false;
					handler.sendEmptyMessage(4097);
				}
				else
				{
					inputMethodManager.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
				}
			}
		});

		inputEt.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String content = s.toString();
				// Pasting 150 characters keeps the first 140 with the cursor at the end. The
				// setText re-enters this watcher with length 140, so it does not recurse further.
				if (content.length() > 140)
				{
					ToastUtil.showShortToast(context, "输入长度不能超过140字符");
					inputEt.setText(content.subSequence(0, 140));
					inputEt.setSelection(140);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			public void afterTextChanged(Editable s)
			{
				setSendBtnStatus();
			}
		});

		// Opening the grid moves focus to the root layout, so the input's focus listener hides the
		// keyboard; the face pager is closed at the same time.
		addImgBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 添加相册
				if (photoPanelShown == false)
				{
					setFocus(rootLayout, true);

					facePager.setVisibility(GONE);
					facePanelShown = false;
					gridLayout.setVisibility(View.VISIBLE);
					photoPanelShown = true;

					ArrayList<String> dataList = new ArrayList<String>();
					String itemList[] =
					{
					"相册", "拍照"
					};
					for (String data : itemList)
					{
						dataList.add(data);
					}
				}
				else
				{
					gridLayout.setVisibility(GONE);
					photoPanelShown = false;
				}
			}
		});

		sendBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 发送评论
				if (sendBtn.getText().toString().trim().equals("取消"))
				{
					restoreSendButton();
					Message msg = new Message();
					msg.what = 238;
					handler.sendMessage(msg);
					return;
				}
				// A logged-out user is sent to login, and nothing is posted.
				if (!LoginManager.getUserInfo(context).isLogin())
				{
					VortexUtil.logoutToLogin(context);
					return;
				}
				String sendMessageContent = inputEt.getText().toString().trim();
				// Disabled to block double sends; each rejection branch below enables it again.
				sendBtn.setClickable(false);
				// 发表评论
				if (sendMessageContent == null || (sendMessageContent.equals("") && photoPaths.size() == 0))
				{
					ToastUtil.showShortToast(context, "发送内容不能为空");
					sendBtn.setClickable(true);
				}
				else
				{
					if (sendMessageContent.length() > 140)
					{
						ToastUtil.showShortToast(context, "字符长度超出限制,请删除部分字符后重试");
						sendBtn.setClickable(true);
					}
					else
					{
						// 内容可用
						SendMessageData messageData = new SendMessageData();

						messageData.setContent(sendMessageContent);
						messageData.setPhotoPaths(photoPaths);
						messageData.setComment(replyComment);
						Message msg = new Message();
						// A replyType of 2120 posts 657 and 2121 posts 658; 0 or any other value
						// posts 41.
						switch (replyType)
						{
						case 2120:
							msg.what = 657;
							break;
						case 2121:
							msg.what = 658;
							break;
						default:
							msg.what = 41;
							break;
						}
						msg.obj = messageData;

						handler.sendMessage(msg);

						// The button comes back after 10000 ms whether or not the send finished;
						// reset or restoreSendButton bring it back sooner.
						setSendBtnStyle(true);

						// 10秒后恢复发送按钮
						Handler h = new Handler();
						h.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								sendBtn.setClickable(true);
								setSendBtnStyle(false);
							}
						}, 10000);
					}
				}
			}

		});

	}

	/**
	 * This acts only when the trimmed text is empty and there are no photos; otherwise the current
	 * label is left alone.
	 */
	public void updateCancelStatus()
	{
		if (inputEt.getText().toString().trim().length() == 0 && photoPaths.size() == 0)
		{
			sendBtn.setText("取消");
			sendBtn.setTextColor(this.getResources().getColor(R.color.white));
		}
	}

	/**
	 * The label set here is overwritten, because reset ends with setSendBtnStatus, which picks the
	 * gray send word for the empty, non-reply state.
	 */
	public void restoreSendButton()
	{
		if (sendType.equals("chat"))
		{
			sendBtn.setText("发送");
		}
		else
		{
			sendBtn.setText("发表");
		}
		sendBtn.setTextColor(this.getResources().getColor(R.color.white));
		reset();
		setSendBtnStatus();
	}

	public void initAssets()
	{
		assets = context.getAssets();
	}

	/**
	 * When the photo grid was not open, focus moves to the root layout instead, which through the
	 * input's focus listener hides the keyboard.
	 */
	public void hidePanels()
	{
		// hide face and grid

		if (facePanelShown)
		{
			facePager.setVisibility(GONE);
			facePanelShown = false;
		}

		if (photoPanelShown)
		{
			gridLayout.setVisibility(GONE);
			photoPanelShown = false;
		}
		else
		{
			if (inputEt.isFocusable())
			{
				setFocus(rootLayout, true);
			}
		}
	}

	/**
	 * Focusing the input fires its focus listener, which closes the panels and posts 4097 before
	 * the keyboard is forced open.
	 */
	public void showInputMethod()
	{
		setFocus(getInput_et(), true);
		inputMethodManager.showSoftInput(inputEt, InputMethodManager.SHOW_FORCED);
		updateCancelStatus();

	}

	public EditText getInput_et()
	{
		return inputEt;
	}

	public int getReplyType()
	{
		return replyType;
	}

	/**
	 * A null argument is ignored, keeping any earlier target and hint. This does not change
	 * replyType; callers set that separately through setReplyType.
	 */
	public void setAnwserUserInfo(CommentDataBean replyComment)
	{
		if (replyComment != null)
		{
			String nickName = replyComment.getNickName();
			inputEt.setHint("回复" + nickName);
			this.replyComment = replyComment;
		}
	}

	/**
	 * b controls only focusability; focus is requested either way.
	 */
	public void setFocus(View v, boolean b)
	{
		v.setFocusable(b);
		v.setFocusableInTouchMode(b);
		v.requestFocus();
		v.requestFocusFromTouch();
	}

	public void setReplyType(int replyType)
	{
		this.replyType = replyType;
	}

	/**
	 * Emptiness here uses the raw, untrimmed text plus the photo count. For example, in chat mode
	 * with replyType 2120 and no text or photos, the button shows the gray cancel word; typing "a"
	 * switches it to white send.
	 */
	public void setSendBtnStatus()
	{
		String contentString = inputEt.getText().toString();
		if (sendType.equals("chat"))
		{
			if ((contentString == null || (contentString.equals("") && photoPaths.size() == 0)))
			{
				if (replyType != 0)
				{
					sendBtn.setText("取消");
					sendBtn.setTextColor(this.getResources().getColor(R.color.gray));
				}
				else
				{
					sendBtn.setText("发送");
					sendBtn.setTextColor(this.getResources().getColor(R.color.gray));
				}
			}
			else
			{
				sendBtn.setText("发送");
				sendBtn.setTextColor(this.getResources().getColor(R.color.white));
			}
		}
		else
		{

			if (contentString == null || (contentString.equals("") && photoPaths.size() == 0))
			{
				if (replyType != 0)
				{
					sendBtn.setText("取消");
					sendBtn.setTextColor(this.getResources().getColor(R.color.gray));
				}
				else
				{
					sendBtn.setText("发表");
					sendBtn.setTextColor(this.getResources().getColor(R.color.gray));
				}
			}
			else
			{
				sendBtn.setText("发表");
				sendBtn.setTextColor(this.getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * Requires init. Only the hint and label text change; the color is left as it was.
	 */
	public void setSendType(String sendType)
	{
		this.sendType = sendType;
		if (sendType.equals("chat"))
		{
			inputEt.setHint("发送消息");
			sendBtn.setText("发送");
		}
		else
		{
			inputEt.setHint("发表评论");
			sendBtn.setText("发表");
		}
	}

	/**
	 * 0只显示表情按钮，1只显示图片按钮，其他都显示
	 */
	public void setShowModel(int showModel)
	{
		if (showModel == 0)
		{
			addFaceBtn.setVisibility(View.VISIBLE);
			addImgBtn.setVisibility(View.GONE);
		}
		else if (showModel == 1)
		{
			addImgBtn.setVisibility(View.VISIBLE);
			addFaceBtn.setVisibility(View.GONE);
		}
		else
		{
			addFaceBtn.setVisibility(View.VISIBLE);
			addImgBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lists photoPaths; each cell decodes its file at full size on every getView call.
	 */
	private class PhotoAdapter extends BaseAdapter
	{

		public int getCount()
		{
			return photoPaths.size();
		}

		public Object getItem(int position)
		{
			return photoPaths.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final String photoPath = photoPaths.get(position);
			PhotoHolder holder = null;
			// Reuses recycled cells through the holder stored in the tag, so inflation happens
			// once per cell.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(activity).inflate(R.layout.send_msg_photo, null);
				holder = new PhotoHolder();
				holder.photo = (ImageView) convertView.findViewById(R.id.photo);
				holder.delete = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			}
			else
			{
				holder = (PhotoHolder) convertView.getTag();
			}
			// On OutOfMemoryError the error is only logged, so a recycled cell keeps the bitmap it
			// showed before.
			try
			{
				holder.photo.setImageBitmap(BitmapFactory.decodeFile(photoPath));
			}
			catch (OutOfMemoryError e)
			{
				Logger.info(e.toString());
			}
			final ImageView imgV = holder.photo;
			holder.photo.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
					for (int i = 0; i < photoPaths.size(); i++)
					{
					}
				}
			});
			holder.delete.setVisibility(VISIBLE);
			// Deletes the file from disk, drops the entry at its bound position, then rebinds and
			// relabels. Rebinding refreshes each cell's captured position.
			holder.delete.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					VortexUtil.deleteFile(photoPath);
					photoPaths.remove(position);
					PhotoAdapter.this.notifyDataSetChanged();
					setSendBtnStatus();
				}
			});
			return convertView;
		}

		final class PhotoHolder
		{
			ImageView photo;

			ImageView delete;
		}
	};

	/** 图片预览列表数据适配器Handler */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
			{
				// Message 0 binds a fresh adapter over photoPaths to the preview grid, shows the
				// grid and relabels the send button.
				photoAdapter = new PhotoAdapter();
				previewGrid.setAdapter(photoAdapter);
				previewGrid.setVisibility(View.VISIBLE);
				photoAdapter.notifyDataSetChanged();
				setSendBtnStatus();
				break;
			}
			default:
				break;
			}
		}
	};
}
