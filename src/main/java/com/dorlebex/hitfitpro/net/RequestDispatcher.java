package com.dorlebex.hitfitpro.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.protocol.command.AccountDeleteRequest;
import com.dorlebex.hitfitpro.protocol.command.DeviceListRequest;
import com.dorlebex.hitfitpro.protocol.command.DeviceVersionRequest;
import com.dorlebex.hitfitpro.protocol.command.EmailCodeRequest;
import com.dorlebex.hitfitpro.protocol.command.FeedbackRequest;
import com.dorlebex.hitfitpro.protocol.command.FirmwareRequest;
import com.dorlebex.hitfitpro.protocol.command.FriendListRequest;
import com.dorlebex.hitfitpro.protocol.command.FriendOperRequest;
import com.dorlebex.hitfitpro.protocol.command.LoginRequest;
import com.dorlebex.hitfitpro.protocol.command.PasswordRequest;
import com.dorlebex.hitfitpro.protocol.command.RegisterRequest;
import com.dorlebex.hitfitpro.protocol.command.SearchUserRequest;
import com.dorlebex.hitfitpro.protocol.command.SportDayRequest;
import com.dorlebex.hitfitpro.protocol.command.SportInfoGetRequest;
import com.dorlebex.hitfitpro.protocol.command.SportInfoSetRequest;
import com.dorlebex.hitfitpro.protocol.command.SportSumRequest;
import com.dorlebex.hitfitpro.protocol.command.TokenVerifyRequest;
import com.dorlebex.hitfitpro.protocol.command.UserInfoGetRequest;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;
import com.dorlebex.hitfitpro.net.response.ActionResponse;
import com.dorlebex.hitfitpro.net.response.AddFriendResponse;
import com.dorlebex.hitfitpro.net.response.CodeResponse;
import com.dorlebex.hitfitpro.net.response.DeviceListResponse;
import com.dorlebex.hitfitpro.net.response.EmptyDataResponse;
import com.dorlebex.hitfitpro.net.response.ErrorResponse;
import com.dorlebex.hitfitpro.net.response.FirmwareResponse;
import com.dorlebex.hitfitpro.net.response.FixedResponse;
import com.dorlebex.hitfitpro.net.response.FlagResponse;
import com.dorlebex.hitfitpro.net.response.LoginResponse;
import com.dorlebex.hitfitpro.net.response.MessageResponse;
import com.dorlebex.hitfitpro.net.response.RankListResponse;
import com.dorlebex.hitfitpro.net.response.RankResponse;
import com.dorlebex.hitfitpro.net.response.RegisterResponse;
import com.dorlebex.hitfitpro.net.response.ResultResponse;
import com.dorlebex.hitfitpro.net.response.SportInfoResponse;
import com.dorlebex.hitfitpro.net.response.StatusResponse;
import com.dorlebex.hitfitpro.net.response.UserInfoResponse;
import com.dorlebex.hitfitpro.net.response.VersionResponse;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs each server call on a worker thread and posts the parsed response to the caller's Handler
 * with the caller's what code.
 */
public class RequestDispatcher {

    private static RequestDispatcher instance;

    /**
     * Lazy singleton without synchronisation; two threads calling this at once can each build an
     * instance with its own pool.
     */
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    /**
     * Three core threads, up to five; extra threads appear only once the queue of 100 is full, and
     * beyond that execute throws RejectedExecutionException to the dispatching caller.
     */
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100));

    private RequestDispatcher() {
    }

    /**
     * On login code 0 the Handler gets the user info fetched with the new token, otherwise the
     * failed LoginResponse; callers must check msg.obj's type.
     */
    public void dispatchLogin(final LoginRequest loginRequest, Context mContext, final Handler mHandler, final int what) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Any exception, including a null Handler or response, is only printed, so the
                // Handler then receives no message at all.
                try {
                    Message msg = Message.obtain();
                    msg.what = what;

                    LoginResponse loginRes = requestLogin(loginRequest);
                    // Code 0 is treated as success throughout this class.
                    if (loginRes.getCode() == 0) {
                        UserInfoGetRequest userInfoGetRequest = new UserInfoGetRequest();
                        userInfoGetRequest.setLoginToken(loginRes.getToken());

                        UserInfoResponse userInfoRes = requestToken(userInfoGetRequest);
                        msg.obj = userInfoRes;
                    } else {
                        msg.obj = loginRes;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchStatus(final EmailCodeRequest emailRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    msg.obj = requestStatus(emailRequest);
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * After successful registration, logs straight in and delivers the LoginResponse rather than
     * the RegisterResponse.
     */
    public void dispatchSession(final RegisterRequest registerRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    RegisterResponse registerRes = requestSession(registerRequest);
                    if (registerRes.getCode() == 0) {
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setEmail(registerRes.getEmail());
                        // The password field is filled from the registration password.
                        loginRequest.setPassword(registerRequest.getPassword());
                        loginRequest.setLoginType(0);

                        LoginResponse loginRes = requestLogin(loginRequest);
                        msg.obj = loginRes;
                    } else {
                        msg.obj = registerRes;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * After a successful password call, logs in with the email and password from the same request,
     * then fetches user info, so msg.obj may be any of three response types.
     */
    public void dispatchAccount(final PasswordRequest passwordRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    ActionResponse actionRes = requestAccount(passwordRequest);

                    String email = passwordRequest.getEmail();
                    String password = passwordRequest.getPassword();

                    if (actionRes.getCode() == 0) {
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setEmail(email);
                        loginRequest.setPassword(password);
                        loginRequest.setLoginType(0);

                        LoginResponse loginRes = requestLogin(loginRequest);
                        if (loginRes.getCode() == 0) {
                            UserInfoGetRequest userInfoGetRequest = new UserInfoGetRequest();
                            userInfoGetRequest.setLoginToken(loginRes.getToken());

                            UserInfoResponse userInfoRes = requestToken(userInfoGetRequest);
                            int userCode = userInfoRes.getCode();
                            msg.obj = userInfoRes;
                        } else {
                            msg.obj = loginRes;
                        }
                    } else {
                        msg.obj = actionRes;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Unlike most dispatchers, tolerates a null Handler: the request still runs and the result is
     * dropped.
     */
    public void dispatchHistory(final SportInfoSetRequest sportInfoSetRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    ResultResponse resultRes = requestHistory(sportInfoSetRequest);
                    int historyCode = resultRes.getCode();
                    msg.obj = resultRes;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Null Handler is tolerated here too, as in dispatchHistory.
     */
    public void dispatchDevice(final UserInfoSetRequest userInfoSetRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    CodeResponse codeRes = requestDevice(userInfoSetRequest);
                    int deviceCode = codeRes.getCode();
                    msg.obj = codeRes;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * The login request is sent with no email, password or type set.
     */
    public void dispatchDeviceSession(final UserInfoSetRequest userInfoSetRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    CodeResponse codeRes = requestDevice(userInfoSetRequest);
                    if (codeRes.getCode() == 0) {
                        LoginRequest loginRequest = new LoginRequest();
                        LoginResponse loginRes = requestLogin(loginRequest);
                        if (loginRes.getCode() == 0) {
                            UserInfoGetRequest userInfoGetRequest = new UserInfoGetRequest();
                            userInfoGetRequest.setLoginToken(loginRes.getToken());

                            UserInfoResponse userInfoRes = requestToken(userInfoGetRequest);
                            int userCode = userInfoRes.getCode();
                            msg.obj = userInfoRes;
                        } else {
                            msg.obj = loginRes;
                        }
                    } else {
                        msg.obj = codeRes;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchReport(final SportInfoGetRequest sportInfoGetRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    SportInfoResponse sportInfoRes = requestReport(sportInfoGetRequest);
                    int reportCode = sportInfoRes.getCode();
                    msg.obj = sportInfoRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Two-step chain: the version from the first response is the input to the device list request;
     * on failure the VersionResponse is delivered instead.
     */
    public void dispatchItemList(final DeviceVersionRequest deviceVersionRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;

                    VersionResponse versionRes = requestItemList(deviceVersionRequest);
                    if (versionRes.getCode() == 0) {
                        DeviceListRequest deviceListRequest = new DeviceListRequest();
                        deviceListRequest.setVersion(versionRes.getVersion());
                        DeviceListResponse deviceListRes = requestItem(deviceListRequest);
                        msg.obj = deviceListRes;
                    } else {
                        msg.obj = versionRes;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchList(final FeedbackRequest feedbackRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    StatusResponse statusResponse = requestList(feedbackRequest);
                    int infoCode = statusResponse.getCode();
                    msg.obj = statusResponse;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchSync(final TokenVerifyRequest tokenVerifyRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    MessageResponse messageResponse = requestSync(tokenVerifyRequest);
                    int syncCode = messageResponse.getCode();
                    msg.obj = messageResponse;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchSummary(final FirmwareRequest firmwareRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    FirmwareResponse firmwareRes = requestSummary(firmwareRequest);
                    int infoCode = firmwareRes.getCode();
                    msg.obj = firmwareRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchDetail(final FriendListRequest friendListRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    RankListResponse rankListRes = requestDetail(friendListRequest);
                    int detailCode = rankListRes.getCode();
                    msg.obj = rankListRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchUpdate(final FriendOperRequest friendOperRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    AddFriendResponse addFriendRes = requestUpdate(friendOperRequest);
                    int updateCode = addFriendRes.getCode();
                    msg.obj = addFriendRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Result is delivered as an ErrorResponse type even on success; callers read its code.
     */
    public void dispatchArchive(final AccountDeleteRequest accountDeleteRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    ErrorResponse errorRes = requestArchive(accountDeleteRequest);
                    int accountCode = errorRes.getCode();
                    msg.obj = errorRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchProfile(final SportDayRequest sportDayRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    FixedResponse fixedRes = requestProfile(sportDayRequest);
                    int detailCode = fixedRes.getCode();
                    msg.obj = fixedRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchSetting(final SportSumRequest sportSumRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    FlagResponse flagRes = requestSetting(sportSumRequest);
                    int detailCode = flagRes.getCode();
                    msg.obj = flagRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    public void dispatchGoal(final SearchUserRequest searchUserRequest, Context mContext, final Handler mHandler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    RankResponse searchUserRes = requestGoal(searchUserRequest);
                    int searchCode = searchUserRes.getCode();
                    msg.obj = searchUserRes;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Every request* helper blocks on the network and must only be called from the executor
     * threads.
     */
    private ErrorResponse requestArchive(AccountDeleteRequest accountDeleteRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(accountDeleteRequest);
        return new ErrorResponse(jsonStr);
    }

    private FirmwareResponse requestSummary(FirmwareRequest firmwareRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(firmwareRequest);
        return new FirmwareResponse(jsonStr);
    }

    private FlagResponse requestSetting(SportSumRequest sportSumRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportSumRequest);
        return new FlagResponse(jsonStr);
    }

    private DeviceListResponse requestItem(DeviceListRequest deviceListRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(deviceListRequest);
        return new DeviceListResponse(jsonStr);
    }

    private VersionResponse requestItemList(DeviceVersionRequest deviceVersionRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(deviceVersionRequest);
        return new VersionResponse(jsonStr);
    }

    private EmptyDataResponse requestStatus(EmailCodeRequest emailCodeRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(emailCodeRequest);
        return new EmptyDataResponse(jsonStr);
    }

    private StatusResponse requestList(FeedbackRequest feedbackRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(feedbackRequest);
        return new StatusResponse(jsonStr);
    }

    private RankListResponse requestDetail(FriendListRequest friendListRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(friendListRequest);
        return new RankListResponse(jsonStr);
    }

    /**
     * The response is tagged with the request's oper so the receiver can tell which friend
     * operation it answers.
     */
    private AddFriendResponse requestUpdate(FriendOperRequest friendOperRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(friendOperRequest);
        AddFriendResponse operFriendRes = new AddFriendResponse(jsonStr);
        operFriendRes.setOper(friendOperRequest.getOper());
        return operFriendRes;
    }

    /**
     * Logs the email at debug level before sending.
     */
    private LoginResponse requestLogin(LoginRequest loginRequest) {
        String email = loginRequest.getEmail();
        Log.d("app_user", "Request login email is\t" + email);
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(loginRequest);
        // The email is passed along because the response object takes it from the request, not
        // from the server JSON.
        return new LoginResponse(jsonStr, email);
    }

    private ActionResponse requestAccount(PasswordRequest passwordRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(passwordRequest);
        return new ActionResponse(jsonStr);
    }

    private RegisterResponse requestSession(RegisterRequest registerRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(registerRequest);
        String email = registerRequest.getEmail();
        String password = registerRequest.getPassword();
        // Email and password come from the request so that RegisterResponse can expose them
        // alongside the server's reply.
        return new RegisterResponse(jsonStr, email, password);
    }

    private RankResponse requestGoal(SearchUserRequest searchUserRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(searchUserRequest);
        return new RankResponse(jsonStr);
    }

    private FixedResponse requestProfile(SportDayRequest sportDayRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportDayRequest);
        return new FixedResponse(jsonStr);
    }

    private SportInfoResponse requestReport(SportInfoGetRequest sportInfoGetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportInfoGetRequest);
        return new SportInfoResponse(jsonStr);
    }

    private ResultResponse requestHistory(SportInfoSetRequest sportInfoSetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportInfoSetRequest);
        return new ResultResponse(jsonStr);
    }

    private MessageResponse requestSync(TokenVerifyRequest verifyRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(verifyRequest);
        return new MessageResponse(jsonStr);
    }

    private UserInfoResponse requestToken(UserInfoGetRequest userInfoGetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(userInfoGetRequest);
        return new UserInfoResponse(jsonStr);
    }

    private CodeResponse requestDevice(UserInfoSetRequest userInfoSetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(userInfoSetRequest);
        return new CodeResponse(jsonStr);
    }
}
