/*
 * Shows the signed-in user's avatar, phone, expiry text, user number and unread badge on one tab,
 * and sends taps on its menu rows to other screens. createView inflates the layout and wires
 * pull-to-refresh and click listeners. Each time the tab becomes visible, refreshUi redraws from
 * values stored in UserPrefs. A pull-to-refresh posts a user-info request whose success writes the
 * returned fields back into UserPrefs and redraws. The fragment also reads static state on
 * MainActivity (instance, unreadCount, redDot, the help and service URLs), so that activity must
 * exist before refreshUi or a badge tap runs.
 */
package com.cyretix.ard.tv.colaplay.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseFragment;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.login.LoginActivity;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.FankuiActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.HistoryActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.QRCodeActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.SetActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.SysActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.ApiConfig;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.ImageLoader;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.widget.dialog.AlertDialogBuilder;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Acts as its own pull-to-refresh listener and click listener, so both callbacks below are routed
 * through this one instance.
 */
public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	public View rootView;

	private TextView tagTv;

	private TextView uidTv;

	private TextView redDotTv;

	public ImageView headerIv;

	private TextView nameTv;

	private TextView xuqiTv;

	@Override
	protected String getPageTitle() {
		return "我的";
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view itself; container only
		// supplies layout parameters.
		rootView = inflater.inflate( R.layout.fragment_user, container, false);
		this.layoutInflater = inflater;

		// The refresh layout and view fields must be set here before anything calls refreshUi or
		// onClick, which dereference them without null checks.
		initExtras();
		initRefreshLayout();
		setupViews();

		return rootView ;
	}

	private void initExtras() {

	}

	private void initRefreshLayout() {
		// The spinner cycles through the four given colors while refreshing.
		refreshLayout= rootView.findViewById(R.id.refreshLayout);refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);
	}

	private void initViews() {
		headerIv = rootView.findViewById(R.id.header_iv);
		nameTv = rootView.findViewById(R.id.name_tv);
		tagTv = rootView.findViewById(R.id.tag_tv);
		uidTv = rootView.findViewById(R.id.uid_tv);
		redDotTv = rootView.findViewById(R.id.red_tv);
		xuqiTv = rootView.findViewById(R.id.xuqi_tv);

		xuqiTv.setOnClickListener(this::onClick);

		// Every id registered here is dispatched by onClick; uid_tv has no case there, so its taps
		// fall to the default toast.
		rootView.findViewById(R.id.uid_tv).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.xuqi2_tv).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.setting_ll).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.fankui_ll).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.help_ll).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.history_ll).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.kehu_ll).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.qrcode_ll).setOnClickListener(this::onClick);
		rootView.findViewById(R.id.sys_ll).setOnClickListener(this::onClick);

	}

	public void showGuide(){
		// alwaysShow(true) makes the guide appear on every onLazyLoad call, not just once for the
		// "xuqi" label.
		NewbieGuide.with(this)
				.setLabel("xuqi")
				.alwaysShow(true)
				.setOnGuideChangedListener(new OnGuideChangedListener() {
					@Override
					public void onShowed(Controller controller) {
						LogUtils.log("引导层显示-->",19.0);
					}

					@Override
					public void onRemoved(Controller controller) {
						LogUtils.log("引导层消失-->",19.0);
					}
				})
				.addGuidePage(GuidePage.newInstance()
						.setBackgroundColor(Color.parseColor("#60000000"))
						.addHighLight(xuqiTv, HighLight.Shape.ROUND_RECTANGLE, 10)
						.setEverywhereCancelable(true)
						.setLayoutRes(R.layout.user_xuqi_guidepage,new int[0]))
				.show();

	}

	private void setupViews() {
		initViews();

	}

	@Override
	protected void onLazyLoad() {
		showGuide();
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// refreshUi writes to the view fields, so it runs only when the base class's isPrepared
		// flag is set.
		if( isPrepared ){
			refreshUi();
		}
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		if( isPrepared ){

		}
	}

	public void refreshUi() {
		LogUtils.log("buildUI-->开始",12.0);


		String avatarUrl = UserPrefs.getString(getActivity(), UserPrefs.KEY_HEADER_IMG);
		// A relative path gets the base URL prepended; for example "img/a.png" becomes base +
		// "img/a.png". Values starting with "http", which includes "https", are kept as they are.
		if( !avatarUrl.startsWith("http") ){
			avatarUrl= ApiConfig.getBaseUrl() + avatarUrl;
		}

		String username = UserPrefs.getString(getActivity(), UserPrefs.KEY_PHONE);
		nameTv.setText( (StringUtils.isEmpty(username)?"":username) );


		String expireTime = UserPrefs.getString(getActivity(), UserPrefs.KEY_EXPIRE_TIME);
		tagTv.setText( (StringUtils.isEmpty(expireTime)?"":expireTime) );

		String no = UserPrefs.getString(getActivity(), UserPrefs.KEY_NO);
		// Shows the number with a prefix, for example "NO.1024", or an empty string when none is
		// stored.
		uidTv.setText( (StringUtils.isEmpty(no)?"":"NO."+no) );

		ImageLoader.loadImageWithPlaceholder(AppContext.getContext(), avatarUrl, R.mipmap.head)
				.placeholder(R.mipmap.head)
				.centerCrop()
				.into(headerIv);

		// The count comes from MainActivity's static instance; zero or a negative value hides the
		// badge, while 3 shows "3".
		if (MainActivity.instance.unreadCount<= 0) {
			redDotTv.setVisibility(View.GONE);
		}else {
			redDotTv.setVisibility(View.VISIBLE);
			redDotTv.setText(""+MainActivity.instance.unreadCount);
		}

		LogUtils.log("buildUI-->结束",12.0);

	}

	@Override
	public void onRefresh() {
		loadUserInfo();
	}

	private void loadUserInfo() {
		PostRequest postRequest = ApiRequests.getAuthUserInfo(this.getPageTitle());
		postRequest.execute(new ResponseCallback<VipResponse<UserLoginModel>>() {

			@Override
			public void onStart( com.lzy.okgo.request.base.Request<VipResponse<UserLoginModel>, ? extends com.lzy.okgo.request.base.Request> request) {
				super.onStart(request);
				// The spinner is turned on here and off in onFinish, so it tracks the request in
				// flight, including a manual refresh that started it.
				refreshLayout.setRefreshing(true);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(Response<VipResponse<UserLoginModel>> response) {
				// A null response, body or data is ignored and the views stay unchanged; a code
				// other than 1 goes to onError.
				if (response != null&&response.body()!=null&&response.body().data!=null) {
					if( response.body().code != 1 ){
						onError(response);
					}else{
						UserLoginModel data = response.body().data;

						// Stores all nine fields in one call; refreshUi then reads back phone,
						// expire time, number and header image to redraw.
						UserPrefs.save(AppContext.getContext(),
								new UserPrefs.PrefEntry[]{
										new UserPrefs.PrefEntry(UserPrefs.KEY_UID, data.uid),
										new UserPrefs.PrefEntry(UserPrefs.KEY_NO, data.no),
										new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, data.phone),
										new UserPrefs.PrefEntry(UserPrefs.KEY_ISBIND, data.isbind),
										new UserPrefs.PrefEntry(UserPrefs.KEY_LINGQU_STATUS, data.lingqu_status),
										new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, data.vip_expire_time),
										new UserPrefs.PrefEntry(UserPrefs.KEY_HEADER_IMG, data.header_img),
										new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, data.use_status),
										new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, data.expire_time)
								});

						refreshUi();
					}
				}

			}

			// retry the same request on failure
			@Override
			public void handleError(Response response, Throwable t) {
				// Executes the same PostRequest again with this same callback, so each failure
				// starts a new attempt and onStart and onFinish toggle the spinner again.
				postRequest.execute(this);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	private void openCustomerService() {
		// Started through getActivity(), so the application context used to build the intent needs
		// no new-task flag.
		Intent intent = new Intent(AppContext.getContext(), WebViewActivity.class);
		intent.putExtra("url", MainActivity.customerServiceUrl);
		intent.putExtra("title", "在线客服" );
		intent.putExtra("notitle", true);
		getActivity().startActivity(intent);
	}

	private void openHelp() {
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url", MainActivity.helpUrl);
		intent.putExtra("title", "帮助说明");
		intent.putExtra("notitle", true);
		startActivity(intent);
	}

	/**
	 * Returns true when the user is not logged in by phone, after showing a dialog that cannot be
	 * cancelled by touch; it returns at once without waiting, and the caller skips its action. The
	 * confirm button opens LoginActivity.
	 */
	private boolean needLogin() {
		boolean needLogin = false;
		if (!UserPrefs.isPhoneLogin()) {
			AlertDialogBuilder dialog = AlertDialogBuilder.with(getActivity()).build();
			dialog.setTitle("温馨提示")
					.setMessage("您还是游客身份，该功能在登录后方可使用")
					.setCancelable(false).setCanceledOnTouchOutside(false)
					.setPositiveButton("确定", view -> {
						dialog.dismiss();
						startActivity(new Intent(getActivity(), LoginActivity.class));
					})
					.setNegativeButton("取消", view -> {
						dialog.dismiss();
					})
					.show();
			needLogin = true;
		}
		return needLogin;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.xuqi_tv:
			case R.id.xuqi2_tv:
				if (!needLogin()) {
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					// The renewal page is a web view at the base URL plus "user/auth_xf", opened
					// only for logged-in users.
					intent.putExtra("url", ApiConfig.getBaseUrl() + "user/auth_xf");
					intent.putExtra("title", "续期");
					startActivity(intent);

				}
				break;
			case R.id.history_ll:
				getActivity().startActivity(new Intent(getActivity(), HistoryActivity.class));
				break;

			case R.id.fankui_ll: {
				getActivity().startActivity(new Intent(getActivity(), FankuiActivity.class));
			}
			break;
			case R.id.setting_ll:
				// The request code 10001 is registered on the host activity, so the result arrives
				// in that activity's onActivityResult, not in this fragment.
				getActivity().startActivityForResult(new Intent(getActivity(), SetActivity.class), 10001);
				break;
			case R.id.kehu_ll:
				openCustomerService();
				break;

			case R.id.qrcode_ll:
				if (!needLogin()) {
					getActivity().startActivity(new Intent(getActivity(), QRCodeActivity.class));
				}
				break;
			case R.id.help_ll:
				openHelp();
				break;
			case R.id.sys_ll:
				// Hides both this badge and MainActivity's red dot, but leaves unreadCount
				// unchanged, so the next refreshUi shows the badge again if the count is still
				// above zero.
				redDotTv.setVisibility(View.GONE);
				MainActivity.instance.redDot.setVisibility(View.GONE);
				getActivity().startActivity(new Intent(getActivity(), SysActivity.class));
				break;

			// Any registered id without its own case, such as uid_tv, shows this placeholder
			// toast.
			default:
				showToast("敬请期待！");
				break;
		}
	}
}
