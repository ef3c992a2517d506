package com.cyretix.ard.tv.colaplay.network.callback;

import android.content.Intent;

import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.model.SimpleResponse;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.login.LoginActivity;
import com.cyretix.ard.tv.colaplay.utils.GsonUtils;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.widget.dialog.AlertDialogBuilder;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class ResponseCallback<T> extends AbsCallback<T> {

    public abstract void handleError(com.lzy.okgo.model.Response<T> response, Throwable e);

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        String token = UserPrefs.getString(AppContext.getCurrentActivity(), UserPrefs.KEY_TOKEN);
        if(!StringUtils.isEmpty(token)){
            request.params("token", token);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        Object result;
        if (type == String.class) {
            //如果当前接口返回结果是String类型
            if (response != null && response.body() != null)
                result = response.body().string();
            else result = "response == 返回值有问题！";
            LogUtils.log((String) result);
        } else if (!(type instanceof ParameterizedType)) {
            //如果不加泛型，服务器返回的Json数据属性
            try {
                JsonReader json = new JsonReader(response.body().charStream());
                result = GsonUtils.fromJson(json, type);
                response.close();
            } catch (Exception ee) {
                throw new IllegalStateException("没有填写泛型参数");
            }
        } else {
            //基类泛型
            Type rawType = ((ParameterizedType) type).getRawType();
            //实现类泛型
            Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JsonReader json = new JsonReader(response.body().charStream());
            if (dataType == String.class) {
                String str;
                if (response != null && response.body() != null)
                    str = "response == " + response.body().string();
                else str = "response == 返回值有问题！";
                LogUtils.log(str);
                result = null;
            } else if (dataType == Void.class) {
                SimpleResponse data = GsonUtils.fromJson(json, SimpleResponse.class);
                response.close();
                int code = data.code;
                String msg = data.code_str;
                if (code == 40029) {
                    //这样的错误交由onError处理
                    throw new IllegalStateException("无效的code码，请重新获取");
                } else if (code == 403) {
                    throw new NeedLoginException(performAutoLogin((String) response.request().tag()));
                } else if (code == 404) {
                    showLoginDialog(data.code_str);
                    result = data.toVipResponse();
                } else if (code == 1) {
                    result = data.toVipResponse();
                } else {
                    AppContext.getCurrentActivity().runOnUiThread(() -> {
                        AppContext.getCurrentActivity().showError(msg);
                    });
                    result = data.toVipResponse();
                }
            } else if (rawType == VipResponse.class || rawType == SimpleResponse.class) {
                VipResponse data = GsonUtils.fromJson(json, type);
                result = data;
                response.close();
                int code = data.code;
                String msg = data.code_str;
                if (code == 40029) {
                    //这样的错误交由onError处理
                    throw new IllegalStateException("无效的code码，请重新获取");
                } else if (code == 403) {
                    throw new NeedLoginException(performAutoLogin((String) response.request().tag()));
                } else if (code == 404) {
                    showLoginDialog(msg);
                } else if (code != 1) {
                    AppContext.getCurrentActivity().runOnUiThread(() -> {
                        AppContext.getCurrentActivity().showError(msg);
                    });
                }
            } else {
                response.close();
                throw new IllegalStateException("基类错误无法解析!");
            }
        }
        return (T) result;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        Throwable throwable = response.getException();
        if (throwable != null) {
            if (throwable instanceof IllegalStateException) {
                if (StringUtils.isEqual("没有填写泛型参数", throwable.getMessage())) {

                } else if (StringUtils.isEqual("对不起，该作品链接有误，请粘贴自己快手作品链接", throwable.getMessage())) {

                } else if (throwable.getMessage().contains("Expected ")) {

                } else {
                    AppContext.getCurrentActivity().showToast(throwable.getMessage());
                }
            } else if (throwable instanceof NeedLoginException) {
                if (StringUtils.isEqual(NeedLoginException.FAILURE, throwable.getMessage())) {
                    LogUtils.log("NeedLoginException");
                    UserPrefs.clear(AppContext.getCurrentActivity());
                    AppContext.getCurrentActivity().hideLoading();
                    AppContext.getCurrentActivity().showToast("用户需要登录！");
                } else {
                    handleError(response, throwable);
                }
            } else {
                AppContext.getCurrentActivity().showToast("网络异常！");
            }
        }
    }

    public String performAutoLogin(String tag) {
        String result = NeedLoginException.FAILURE;
        try {
            try {
                LogUtils.logTimed("自动登录-->开始：", 12.0);
                Response response = ApiRequests.autoLogin(tag).execute();
                ResponseCallback<VipResponse<UserLoginModel>> callback = new ResponseCallback<VipResponse<UserLoginModel>>() {
                    @Override
                    public void handleError(com.lzy.okgo.model.Response response, Throwable e) {
                    }

                    // 自动登录本身返回403时不再自动登录
                    @Override
                    public String performAutoLogin(String tag) {
                        return NeedLoginException.FAILURE;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<VipResponse<UserLoginModel>> response) {
                    }
                };
                VipResponse<UserLoginModel> data = callback.convertResponse(response);
                if (data != null && data.data != null) {
                    if (data.code == 1 || data.code == 404) {
                        UserLoginModel model = data.data;
                        UserPrefs.save(AppContext.getCurrentActivity(), new UserPrefs.PrefEntry[]{
                                new UserPrefs.PrefEntry(UserPrefs.KEY_UID, model.uid),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_NO, model.no),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, model.phone),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, model.vip_expire_time),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_HEADER_IMG, model.header_img),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_TOKEN, model.token),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_LOGIN_KEY, model.login_key),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, model.use_status),
                                new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, model.expire_time)});
                        LogUtils.logTimed("自动登录-->结束：", 12.0);
                        LogUtils.logTimed("自动登录-->登录成功：", 12.0);
                        result = NeedLoginException.SUCCESS;
                    } else {
                        LogUtils.logTimed("自动登录-->登录失败：2 ：", 12.0);
                        result = NeedLoginException.FAILURE;
                        showLoginDialog(data.code_str);
                    }
                } else {
                    LogUtils.logTimed("自动登录-->登录失败：2 ：", 12.0);
                    result = NeedLoginException.FAILURE;
                    showLoginDialog("登录失效，请重新登录");
                }
            } catch (IOException io) {
                io.printStackTrace();
                LogUtils.logTimed("自动登录-->出错IOException：", 12.0);
                LogUtils.logTimed("自动登录-->登录失败：3：", 12.0);
                result = NeedLoginException.FAILURE;
                showLoginDialog("请重新登录");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logTimed("自动登录-->出错Exception：", 12.0);
                LogUtils.logTimed("自动登录-->登录失败：3：", 12.0);
                result = NeedLoginException.FAILURE;
                showLoginDialog("请重新登录");
            }
        } catch (Throwable t) {
            // 其他错误直接返回当前结果
        }
        return result;
    }


    private void showLoginDialog(String error) {
        UserPrefs.clear(AppContext.getCurrentActivity());
        AppContext.getCurrentActivity().runOnUiThread(() -> {
            AppContext.getCurrentActivity().hideLoading();
            AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.with(AppContext.getCurrentActivity()).build();
            alertDialogBuilder.setTitle("温馨提示").setMessage(StringUtils.isEmpty(error) ? "" : error)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("去登录", view -> {
                        AppContext.getCurrentActivity().startActivity(new Intent(AppContext.getCurrentActivity(), LoginActivity.class));
                        alertDialogBuilder.dismiss();
                    }).setNegativeButton("取消", view -> {
                alertDialogBuilder.dismiss();
            }).show();
        });
    }
}
