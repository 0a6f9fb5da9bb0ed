/*
 * Runs the app's server requests off the calling thread and reports each result back through an
 * Android Handler. Every public dispatch method wraps its work in a Runnable on one shared thread
 * pool. Inside that Runnable, a private request method sends the request through
 * NetworkHelper.sendSignedRequest and builds the matching response object from the returned JSON
 * string. The response goes into a Message carrying the caller's what code and is sent to the
 * given Handler. Several dispatch methods chain calls, such as a login followed by a user-info
 * fetch. A chain stops at the first step whose code is not 0 and sends that step's response
 * instead. An exception in any step is printed, and no message is sent.
 */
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

public class RequestDispatcher {

    private static RequestDispatcher instance;

    /**
     * Creates the instance on the first call and returns the same one afterward, so all callers
     * share one executor and its limits.
     */
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    /**
     * The pool has 3 core threads, at most 5 threads, and a queue of 100 tasks; threads above the
     * core count end after 1 second idle. Because the queue is bounded, threads 4 and 5 start only
     * once the queue is full. If every task blocks, the first 3 run, the next 100 wait, tasks 104
     * and 105 get new threads, and task 106 makes execute throw RejectedExecutionException on the
     * caller's thread.
     */
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100));

    /**
     * Private, so instances come only from getInstance.
     */
    private RequestDispatcher() {
    }

    /**
     * Logs in and, on success, fetches the user profile with the returned token. The handler gets
     * a UserInfoResponse when both calls succeed, or the LoginResponse when the login fails.
     */
    public void dispatchLogin(final LoginRequest loginRequest, Context context, final Handler handler, final int what) {

        // The request, handler and what are captured as finals, so the pool thread uses the values
        // given at dispatch time.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // The Message is filled on the pool thread. sendMessage queues it on the
                    // Handler's Looper, so handleMessage runs on that thread, not here.
                    Message msg = Message.obtain();
                    msg.what = what;

                    LoginResponse loginRes = requestLogin(loginRequest);
                    // Code 0 means success. Any other value stops the chain before the user-info
                    // request; for example, a login returning code 3 sends the LoginResponse
                    // itself.
                    if (loginRes.getCode() == 0) {
                        UserInfoGetRequest userInfoGetRequest = new UserInfoGetRequest();
                        userInfoGetRequest.setLoginToken(loginRes.getToken());

                        UserInfoResponse userInfoRes = requestUserInfo(userInfoGetRequest);
                        msg.obj = userInfoRes;
                    } else {
                        msg.obj = loginRes;
                    }
                    // A null handler throws here; the catch below prints the exception, and no
                    // result is delivered.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // execute returns at once; the result arrives later and only as a Message.
        executor.execute(r);
    }

    /**
     * A single request with no chaining; the handler receives the EmptyDataResponse whatever its
     * code.
     */
    public void dispatchEmailCode(final EmailCodeRequest emailRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    msg.obj = requestEmailCode(emailRequest);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Registers, then logs in at once. The handler gets the LoginResponse when registration
     * succeeds, or the RegisterResponse otherwise. Unlike dispatchLogin, no user-info fetch
     * follows.
     */
    public void dispatchRegister(final RegisterRequest registerRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    RegisterResponse registerRes = requestRegister(registerRequest);
                    if (registerRes.getCode() == 0) {
                        LoginRequest loginRequest = new LoginRequest();
                        // The email is read back from RegisterResponse, which requestRegister
                        // built with the request's email and password.
                        loginRequest.setEmail(registerRes.getEmail());
                        // The password field is filled from the registration password.
                        loginRequest.setPassword(registerRequest.getPassword());
                        // Uses the same login type 0 as the chained login in dispatchPassword.
                        loginRequest.setLoginType(0);

                        LoginResponse loginRes = requestLogin(loginRequest);
                        msg.obj = loginRes;
                    } else {
                        msg.obj = registerRes;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * A three-step chain: the password request, then a login with the request's email and
     * password, then a user-info fetch. The handler gets the response of the first step that
     * fails, or the UserInfoResponse when all three succeed. For example, a successful password
     * step followed by a failed login sends the LoginResponse.
     */
    public void dispatchPassword(final PasswordRequest passwordRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    ActionResponse actionRes = requestPassword(passwordRequest);

                    // The credentials come from the original request, not from the response, so
                    // the login uses exactly the values just sent.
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

                            UserInfoResponse userInfoRes = requestUserInfo(userInfoGetRequest);
                            msg.obj = userInfoRes;
                        } else {
                            msg.obj = loginRes;
                        }
                    } else {
                        msg.obj = actionRes;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Sends the ResultResponse whatever its code. A null handler is skipped, so callers can fire
     * this request without waiting for a result.
     */
    public void dispatchSportInfoSet(final SportInfoSetRequest sportInfoSetRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    ResultResponse resultRes = requestSportInfoSet(sportInfoSetRequest);
                    int historyCode = resultRes.getCode();
                    msg.obj = resultRes;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Null Handler is tolerated here too, as in dispatchSportInfoSet.
     */
    public void dispatchUserInfoSet(final UserInfoSetRequest userInfoSetRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    // Only the CodeResponse is produced; unlike dispatchUserInfoSetAndLogin, no
                    // login follows.
                    CodeResponse codeRes = requestUserInfoSet(userInfoSetRequest);
                    msg.obj = codeRes;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Sends the user-info update, then logs in and reloads user info. The handler receives the
     * UserInfoResponse on full success, or the response of the first failing step. Unlike
     * dispatchUserInfoSet, this method does not check for a null handler.
     */
    public void dispatchUserInfoSetAndLogin(final UserInfoSetRequest userInfoSetRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    CodeResponse codeRes = requestUserInfoSet(userInfoSetRequest);
                    if (codeRes.getCode() == 0) {
                        LoginRequest loginRequest = new LoginRequest();
                        LoginResponse loginRes = requestLogin(loginRequest);
                        if (loginRes.getCode() == 0) {
                            UserInfoGetRequest userInfoGetRequest = new UserInfoGetRequest();
                            userInfoGetRequest.setLoginToken(loginRes.getToken());

                            UserInfoResponse userInfoRes = requestUserInfo(userInfoGetRequest);
                            msg.obj = userInfoRes;
                        } else {
                            msg.obj = loginRes;
                        }
                    } else {
                        msg.obj = codeRes;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * A single request; the SportInfoResponse is sent whatever its code.
     */
    public void dispatchSportInfoGet(final SportInfoGetRequest sportInfoGetRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    SportInfoResponse sportInfoRes = requestSportInfoGet(sportInfoGetRequest);
                    int reportCode = sportInfoRes.getCode();
                    msg.obj = sportInfoRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Requests a version, then the device list for that version. The handler gets the
     * DeviceListResponse on success, or the VersionResponse when the version request's code is not
     * 0.
     */
    public void dispatchDeviceVersion(final DeviceVersionRequest deviceVersionRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;

                    VersionResponse versionRes = requestDeviceVersion(deviceVersionRequest);
                    if (versionRes.getCode() == 0) {
                        DeviceListRequest deviceListRequest = new DeviceListRequest();
                        // The version string from the first response is the only link between the
                        // two requests.
                        deviceListRequest.setVersion(versionRes.getVersion());
                        DeviceListResponse deviceListRes = requestDeviceList(deviceListRequest);
                        msg.obj = deviceListRes;
                    } else {
                        msg.obj = versionRes;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Sends the StatusResponse whatever its code, with no follow-up request.
     */
    public void dispatchFeedback(final FeedbackRequest feedbackRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    StatusResponse statusResponse = requestFeedback(feedbackRequest);
                    int infoCode = statusResponse.getCode();
                    msg.obj = statusResponse;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * One signed request whose MessageResponse goes straight to the handler; the handler decides
     * what a nonzero code means.
     */
    public void dispatchTokenVerify(final TokenVerifyRequest tokenVerifyRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    MessageResponse messageResponse = requestTokenVerify(tokenVerifyRequest);
                    int syncCode = messageResponse.getCode();
                    msg.obj = messageResponse;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Sends the FirmwareResponse built from the reply. As in every single-step dispatch without a
     * null check, a null handler means the message is lost to the catch.
     */
    public void dispatchFirmware(final FirmwareRequest firmwareRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    FirmwareResponse firmwareRes = requestFirmware(firmwareRequest);
                    int infoCode = firmwareRes.getCode();
                    msg.obj = firmwareRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * The friend list arrives as a RankListResponse and is sent unchanged.
     */
    public void dispatchFriendList(final FriendListRequest friendListRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    RankListResponse rankListRes = requestFriendList(friendListRequest);
                    int detailCode = rankListRes.getCode();
                    msg.obj = rankListRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Sends an AddFriendResponse that also carries the requested operation, which
     * requestFriendOper copies in. The handler can therefore tell which operation the reply
     * answers.
     */
    public void dispatchFriendOper(final FriendOperRequest friendOperRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    AddFriendResponse addFriendRes = requestFriendOper(friendOperRequest);
                    int updateCode = addFriendRes.getCode();
                    msg.obj = addFriendRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * The reply is parsed as an ErrorResponse and sent whatever its code.
     */
    public void dispatchAccountDelete(final AccountDeleteRequest accountDeleteRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    ErrorResponse errorRes = requestAccountDelete(accountDeleteRequest);
                    int accountCode = errorRes.getCode();
                    msg.obj = errorRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Sends the FixedResponse for this request with no further calls.
     */
    public void dispatchSportDay(final SportDayRequest sportDayRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    FixedResponse fixedRes = requestSportDay(sportDayRequest);
                    int detailCode = fixedRes.getCode();
                    msg.obj = fixedRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * The same single-step pattern, sending a FlagResponse.
     */
    public void dispatchSportSum(final SportSumRequest sportSumRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    FlagResponse flagRes = requestSportSum(sportSumRequest);
                    int detailCode = flagRes.getCode();
                    msg.obj = flagRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * The search reply is parsed into one RankResponse and sent.
     */
    public void dispatchSearchUser(final SearchUserRequest searchUserRequest, Context context, final Handler handler, final int what) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    RankResponse searchUserRes = requestSearchUser(searchUserRequest);
                    int searchCode = searchUserRes.getCode();
                    msg.obj = searchUserRes;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * Each private request method below runs on a pool thread. It waits for
     * NetworkHelper.sendSignedRequest to return the JSON reply, then passes that string to a
     * response constructor. That constructor decides how an empty or malformed reply is handled.
     */
    private ErrorResponse requestAccountDelete(AccountDeleteRequest accountDeleteRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(accountDeleteRequest);
        return new ErrorResponse(jsonStr);
    }

    private FirmwareResponse requestFirmware(FirmwareRequest firmwareRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(firmwareRequest);
        return new FirmwareResponse(jsonStr);
    }

    private FlagResponse requestSportSum(SportSumRequest sportSumRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportSumRequest);
        return new FlagResponse(jsonStr);
    }

    /**
     * Called only from dispatchDeviceVersion, after the version request succeeds.
     */
    private DeviceListResponse requestDeviceList(DeviceListRequest deviceListRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(deviceListRequest);
        return new DeviceListResponse(jsonStr);
    }

    private VersionResponse requestDeviceVersion(DeviceVersionRequest deviceVersionRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(deviceVersionRequest);
        return new VersionResponse(jsonStr);
    }

    private EmptyDataResponse requestEmailCode(EmailCodeRequest emailCodeRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(emailCodeRequest);
        return new EmptyDataResponse(jsonStr);
    }

    private StatusResponse requestFeedback(FeedbackRequest feedbackRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(feedbackRequest);
        return new StatusResponse(jsonStr);
    }

    private RankListResponse requestFriendList(FriendListRequest friendListRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(friendListRequest);
        return new RankListResponse(jsonStr);
    }

    private AddFriendResponse requestFriendOper(FriendOperRequest friendOperRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(friendOperRequest);
        AddFriendResponse operFriendRes = new AddFriendResponse(jsonStr);
        // Set after parsing, so the response reports the operation value taken from the request.
        operFriendRes.setOper(friendOperRequest.getOper());
        return operFriendRes;
    }

    /**
     * Shared by dispatchLogin and by the chains in dispatchRegister, dispatchPassword and
     * dispatchUserInfoSetAndLogin.
     */
    private LoginResponse requestLogin(LoginRequest loginRequest) {
        // The email is read before sending and passed to LoginResponse, so the response carries
        // the address used for this login.
        String email = loginRequest.getEmail();
        Log.d("app_user", "Request login email is\t" + email);
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(loginRequest);
        return new LoginResponse(jsonStr, email);
    }

    private ActionResponse requestPassword(PasswordRequest passwordRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(passwordRequest);
        return new ActionResponse(jsonStr);
    }

    private RegisterResponse requestRegister(RegisterRequest registerRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(registerRequest);
        // The email and password come from the request and are stored in RegisterResponse;
        // dispatchRegister reads the email back from there.
        String email = registerRequest.getEmail();
        String password = registerRequest.getPassword();
        return new RegisterResponse(jsonStr, email, password);
    }

    private RankResponse requestSearchUser(SearchUserRequest searchUserRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(searchUserRequest);
        return new RankResponse(jsonStr);
    }

    private FixedResponse requestSportDay(SportDayRequest sportDayRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportDayRequest);
        return new FixedResponse(jsonStr);
    }

    private SportInfoResponse requestSportInfoGet(SportInfoGetRequest sportInfoGetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportInfoGetRequest);
        return new SportInfoResponse(jsonStr);
    }

    private ResultResponse requestSportInfoSet(SportInfoSetRequest sportInfoSetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(sportInfoSetRequest);
        return new ResultResponse(jsonStr);
    }

    private MessageResponse requestTokenVerify(TokenVerifyRequest verifyRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(verifyRequest);
        return new MessageResponse(jsonStr);
    }

    /**
     * Used only as the last step of the login chains, with the token from a successful
     * LoginResponse.
     */
    private UserInfoResponse requestUserInfo(UserInfoGetRequest userInfoGetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(userInfoGetRequest);
        return new UserInfoResponse(jsonStr);
    }

    /**
     * Used by both user-info update dispatchers. Only in dispatchUserInfoSetAndLogin does the
     * returned code decide whether the chain continues.
     */
    private CodeResponse requestUserInfoSet(UserInfoSetRequest userInfoSetRequest) {
        String jsonStr = NetworkHelper.getInstance().sendSignedRequest(userInfoSetRequest);
        return new CodeResponse(jsonStr);
    }
}
