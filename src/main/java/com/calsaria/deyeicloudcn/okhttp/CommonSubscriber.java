/*
 * Base RxJava 1 Subscriber for Retrofit calls whose results are BaseRetBean subtypes. onNext hands
 * a successful bean to onRightReturn. onError sorts failures into network faults, which get short
 * toasts, and HTTP error statuses, whose error body is parsed into T and passed to onErrorReturn.
 * Every error is also reported through ExceptionUtil, and both onCompleted and onError end in the
 * onFinish hook. The constructors read T from the subclass's generic superclass, so a subclass
 * must extend CommonSubscriber with a concrete type argument, as an anonymous new
 * CommonSubscriber<XBean>(activity){} does, or the cast fails.
 */
package com.calsaria.deyeicloudcn.okhttp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.base.AbstractAppCompatActivity;
import com.calsaria.deyeicloudcn.dialog.CustomAlertDialog;
import com.calsaria.deyeicloudcn.exception.ApiException;
import com.calsaria.deyeicloudcn.help.ServerErrorHelper;
import com.calsaria.deyeicloudcn.okhttp.retBean.BaseRetBean;
import com.calsaria.deyeicloudcn.util.ExceptionUtil;
import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Subscriber;

public abstract class CommonSubscriber<T extends BaseRetBean> extends Subscriber<T> {
    /**
     * Whether toasts are shown. onErrorReturn may switch it off for server codes listed in
     * noNeedToastCodes, and that change stays for the rest of this subscriber's life.
     */
    private boolean isShowToast;
    private Activity ctx;
    /**
     * Server error codes whose toast is suppressed. It is null unless one of the String[]
     * constructors was used.
     */
    private String[] noNeedToastCodes;
    /**
     * Runtime class of T, needed because fastjson cannot recover the erased type parameter when it
     * parses an error body.
     */
    private Class<T> clazz;

    public CommonSubscriber(AbstractActivity ctx){
        this.ctx = ctx;
        this.isShowToast = true;
        // Takes the first type argument of the direct superclass; for new
        // CommonSubscriber<XBean>(act){} this yields XBean.class.
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
    public CommonSubscriber(AbstractActivity ctx, boolean isShowToast){
        this.ctx = ctx;
        this.isShowToast = isShowToast;
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
    public CommonSubscriber(AbstractActivity ctx, String[] noNeedToastCodes){
        this.ctx = ctx;
        this.isShowToast = true;
        this.noNeedToastCodes = noNeedToastCodes;
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
    public CommonSubscriber(AbstractAppCompatActivity ctx){
        this.ctx = ctx;
        this.isShowToast = true;
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
    public CommonSubscriber(AbstractAppCompatActivity ctx, boolean isShowToast){
        this.ctx = ctx;
        this.isShowToast = isShowToast;
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
    public CommonSubscriber(AbstractAppCompatActivity ctx, String[] noNeedToastCodes){
        this.ctx = ctx;
        this.isShowToast = true;
        this.noNeedToastCodes = noNeedToastCodes;
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    @Override
    public void onCompleted() {
      this.onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // Falls back to the application context when a null activity was passed, so toasts still
        // have a context.
        Context context = ctx != null ? ctx : MainApplication.getAppContext();
        // Branch order matters: the first three exception types are IOException subclasses, so
        // they must be tested before the general IOException branch.
        if (e instanceof SocketTimeoutException) {// 超时
            if(isShowToast){
                ToastUtil.showShort(context, context.getString(R.string.commonsubscriber_1));
            }
        } else if (e instanceof ConnectTimeoutException) { // 连接超时
            if(isShowToast){
                ToastUtil.showShort(context, context.getString(R.string.commonsubscriber_2));
            }
        } else if (e instanceof UnknownHostException) { // 无法解析该域名
            if(isShowToast){
                ToastUtil.showShort(context, context.getString(R.string.commonsubscriber_3));
            }
        } else if (e instanceof IOException) { //网络中断
            if(isShowToast){
                ToastUtil.showShort(context, context.getString(R.string.commonsubscriber_4));
            }
        } else if(e instanceof HttpException){ //代表服务器响应返回码：4XX(请求错误)、5XX(服务器端错误)等非200返回
            // Unlike the network branches, this branch shows no toast itself; onErrorReturn
            // decides from the status code. bean stays null when there is no error body or it
            // fails to parse.
            T bean = null;
            //非200响应主体
            HttpException httpException = (HttpException) e;
            Response response = httpException.response();
            int code = httpException.code();
            if (response != null) {
                ResponseBody responseBody = response.errorBody();
                if (responseBody != null) {
                    try {
                        // ResponseBody.string() consumes the body, so it is read once and kept in
                        // errorBody for both logging and parsing.
                        String errorBody = responseBody.string();
                        Logger.i(errorBody);
                        try {
                            bean = JSONObject.parseObject(errorBody, clazz);
                        } catch (JSONException e1) {
                            e.printStackTrace();
                            ExceptionUtil.handleException(e1);
                        }
                    } catch (IOException e1) {
                        ExceptionUtil.handleException(e1);
                    }
                }
            }
            // Called even when bean is null, for example on a 502 whose body is not JSON.
            onErrorReturn(code, bean);
        } else {
            if(isShowToast){
                ToastUtil.showShort(context, context.getString(R.string.commonsubscriber_6));
            }
        }
        // Every branch is reported here, wrapped in a new Exception, so HTTP errors are reported
        // twice: once as an ApiException in onErrorReturn and once here.
        ExceptionUtil.handleException(new Exception(e));
        // Runs after the error handling, so onFinish is the one place a subclass sees both the
        // success and the failure end.
        this.onFinish();
    }

    @Override
    public void onNext(T bean) {
        this.onRightReturn(bean);
    }

    /**
     * 请求成功时的返回
     * @param bean 返回数据
     */
    protected abstract void onRightReturn(T bean);

    /**
     * HTTP非200时的错误处理
     * @param code HTTP状态码
     * @param bean 错误响应体的解析结果，可能为null
     */
    protected void onErrorReturn(int code, T bean){
        // Maps the HTTP status to a toast text and an ApiException text. Example: a 412 whose bean
        // code is X gets ServerErrorHelper's text for X, shown as a toast unless X is in
        // noNeedToastCodes, and is reported as that text, a newline, then X.
        Context context = ctx != null ? ctx : MainApplication.getAppContext();
        String serverErrorCode= "";
        if (bean != null) {
            serverErrorCode = bean.getCode();
        }
        String error = "";
        String defaultError = context.getString(R.string.abshttpresponselistener_1);
        // Only 412 and 500 consult the server's bean: 412 uses its code and 500 its message, and
        // each is checked against noNeedToastCodes.
        if (code == 412) {
            error = ServerErrorHelper.parseServerErrorCode(context, serverErrorCode);
            if (isShowToast) {
                isShowToast = ServerErrorHelper.checkIsShowToastByCode(serverErrorCode, noNeedToastCodes);
            }
        } else if (code == 400) {
            error = defaultError;
        } else if (code == 401) {
            // 401 sets no error text, so no toast. The relogin dialog needs an activity, so it is
            // skipped when ctx is null.
            if (ctx != null) {
                alertReLogin();
            }
        } else if (code == 500) {
            if(bean != null) {
                serverErrorCode = bean.getMessage();
                if (isShowToast) {
                    isShowToast = ServerErrorHelper.checkIsShowToastByCode(serverErrorCode, noNeedToastCodes);
                }
            }
            // The status number itself goes into the format string, here 500.
            error = String.format(context.getString(R.string.commonsubscriber_8), code);
        } else if (code == 502) {
            error = String.format(context.getString(R.string.commonsubscriber_8), code);
        } else if (code == 403) {
            error = context.getString(R.string.no_permission_to_access);
        } else if (code == 404) {
        } else if (code == 405) {
            error = String.format(context.getString(R.string.commonsubscriber_8), code);
        } else {
            error = defaultError;
        }
        // An empty error, as for 401 or 404, shows no toast.
        if (!TextUtils.isEmpty(error)) {
            if (isShowToast) {
                ToastUtil.showShort(context, error);
            }
        }
        // The server code, or for 500 the server message, is added only to the reported exception
        // text, never to the toast.
        if (!TextUtils.isEmpty(serverErrorCode)) {
            error = error + "\n" + serverErrorCode;
        }
        ExceptionUtil.handleException(new ApiException(error));

    }

    private void alertReLogin() {
        // Relogin prompt that the Back key cannot dismiss.
        new CustomAlertDialog.Builder(ctx)
                .setCancelByBackKey(false)
                .setTitle(ctx.getResources().getString(R.string.relogin_tip_dialog_title))
                .setMessage(ctx.getResources().getString(R.string.relogin_tip_dialog_message))
                .setPositiveButton(ctx.getResources().getString(R.string.relogin_tip_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * Empty hook called at the end of both onCompleted and onError; override it to run cleanup in
     * either case.
     */
    protected void onFinish(){
    }
}
