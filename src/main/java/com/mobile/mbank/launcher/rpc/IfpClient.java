/*
 * Declares the client-side contract for the app's backend calls. Each method names one remote
 * operation through @OperationType, and the mPaaS RPC layer builds a proxy from this interface
 * that sends the method's BaseRequest under that operation name. Every method takes a single
 * BaseRequest and returns the reply as a String, so callers must both fill the request and parse
 * the reply. Every method except clientPayEnvironmentFlowBizService also carries @SignCheck, which
 * marks the call for the framework's signature check. The interface holds no state and imposes no
 * order between calls.
 */
package com.mobile.mbank.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.mobile.mbank.common.api.model.request.BaseRequest;

public interface IfpClient {

    // 短信验证码验证接口
    @OperationType("com.ifp.mobileCodeServiceI.verify")
    @SignCheck
    String verifySmsCode(BaseRequest baseRequest);

    //登录接口
    @OperationType("com.ifp.MP5001")
    @SignCheck
    String login(BaseRequest baseRequest);

    //查询用户信息
    @OperationType("com.ifp.userInfoService.selectUserInfo")
    @SignCheck
    String userinfoSelectuserinfoPost(BaseRequest baseRequest);

    //发送短信验证码接口
    @OperationType("com.ifp.mobileCodeServiceI.send")
    @SignCheck
    String sendSmsCode(BaseRequest baseRequest);

    //已登录短信接口
    @OperationType("com.spm.MobileCodeEndpoint.send")
    @SignCheck
    String sendMobileCode(BaseRequest baseRequest);

    //登录时短信发送接口
    @OperationType("com.spm.MobileCodeEndpoint.sendWhenLogin")
    @SignCheck
    String sendMobileCodeWhenLogin(BaseRequest baseRequest);

    //未登录短信接口
    @OperationType("com.ifp.mobileCodeServiceI.unLoginSend")
    @SignCheck
    String sendUnLoginSmsCode(BaseRequest baseRequest);

    //查询消息
    @OperationType("com.ifp.messageServiceI.queryMsg")
    @SignCheck
    String queryMsg(BaseRequest baseRequest);

    //查询个人公告信息
    @OperationType("com.spm.PublicNoticeEndpoint.getPersonalPublicNotice")
    @SignCheck
    String getNoticeOne(BaseRequest baseRequest);

    //查询未读消息数
    @OperationType("com.ifp.messageServiceI.queryNoreadMsg")
    @SignCheck
    String queryNoreadMsg(BaseRequest baseRequest);

    //身份证与账户卡校验接口
    @OperationType("com.ifp.accountVerifyService.checkIdCardAndAcctCard")
    @SignCheck
    String checkIdCardAndAcctCard(BaseRequest baseRequest);

    //查询业务工具开通状态接口
    @OperationType("com.ifp.customerBusinessToolServiceI.queryStatus")
    @SignCheck
    String queryBusinessToolStatus(BaseRequest baseRequest);

    //自助绑定接口
    @OperationType("com.ifp.authroizedMobile.binding")
    @SignCheck
    String binding(BaseRequest baseRequest);

    //保存或更新客户端支付环境信息
    @OperationType("com.ifp.clientPayEnvironmentFlowBizService.saveOrUpdate")
    String clientPayEnvironmentFlowBizService(BaseRequest baseRequest);

    //渠道用户登录接口
    @OperationType("com.spm.UserLoginEndpoint.userLogin")
    @SignCheck
    String channelUserLogin(BaseRequest baseRequest);

    //查询用户是否已设置密码
    @OperationType("com.ifp.userPasswordServiceI.hasBeenSet")
    @SignCheck
    String checkHasBeenSet(BaseRequest baseRequest);

    //信盾初始化
    @OperationType("com.ifp.xinDunServiceI.init")
    @SignCheck
    String xdInitGetTokenB(BaseRequest baseRequest);

    //查询全部银行法人
    @OperationType("com.ifp.legalPersonOfBankServiceI.getAll")
    @SignCheck
    String getAllLegalPerson(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.DC0001, the only DC-prefixed code in the interface. It has no descriptive
     * name, so the operation string is the only reference to what the server runs.
     */
    @OperationType("com.ifp.DC0001")
    @SignCheck
    String dc0001DoPost(BaseRequest baseRequest);

    //查询常见问题列表
    @OperationType("com.ifp.commonQuestionServiceI.queryMBKQuestionList")
    @SignCheck
    String searchQueryQuestionListPost(BaseRequest baseRequest);

    //智能客服问答
    @OperationType("com.ifp.irobotServiceI.getIrobot")
    @SignCheck
    String searchQueryQuestionAnswer(BaseRequest baseRequest);

    //未登录智能客服问答
    @OperationType("com.ifp.irobotService.unLoginGetIrobot")
    @SignCheck
    String searchLogoutQueryQuestionAnswer(BaseRequest baseRequest);

    /**
     * Starts a run of methods named after com.ifp.MC codes. Each name repeats its code in lower
     * case, so a search for either the code or the method finds the other.
     */
    @OperationType("com.ifp.MC0001")
    @SignCheck
    String mc0001DoPost(BaseRequest baseRequest);

    //查询可用安全工具
    @OperationType("com.spm.SecurityToolEndpoint.usable")
    @SignCheck
    String getSecurityTool(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MC0004; the reply comes back as an undecoded String that the caller has to
     * parse.
     */
    @OperationType("com.ifp.MC0004")
    @SignCheck
    String mc0004DoPost(BaseRequest baseRequest);

    /**
     * mc0005DoPost and mc0006DoPost bind the consecutive codes MC0005 and MC0006, which are two
     * separate operations.
     */
    @OperationType("com.ifp.MC0005")
    @SignCheck
    String mc0005DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MC0006")
    @SignCheck
    String mc0006DoPost(BaseRequest baseRequest);

    /**
     * MC0011, MC0013 and MC0014 follow with a gap in the numbering; no method in the interface
     * binds MC0012.
     */
    @OperationType("com.ifp.MC0011")
    @SignCheck
    String mc0011DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MC0013")
    @SignCheck
    String mc0013DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MC0014")
    @SignCheck
    String mc0014DoPost(BaseRequest baseRequest);

    /**
     * MC0303 to MC0305 sit together here, while MC0302 is declared far below as mc0302DoPost. The
     * order of declarations has no effect on dispatch.
     */
    @OperationType("com.ifp.MC0303")
    @SignCheck
    String mc0303DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MC0304")
    @SignCheck
    String mc0304DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MC0305")
    @SignCheck
    String mc0305DoPost(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MC1011. The mc1014, mc3010 and mc3011 methods that follow keep MC-style
     * names but call com.spm.EcmsPageEndpoint operations, so their names do not give their
     * operation codes.
     */
    @OperationType("com.ifp.MC1011")
    @SignCheck
    String mc1011DoPost(BaseRequest baseRequest);

    //首页导航数据
    @OperationType("com.spm.EcmsPageEndpoint.queryLBNav")
    @SignCheck
    String mc1014DoPost(BaseRequest baseRequest);

    //登录区域首页楼层组件
    @OperationType("com.spm.EcmsPageEndpoint.queryPageInfoByPagesTypeForLB")
    @SignCheck
    String mc3010DoPost(BaseRequest baseRequest);

    //未登录区域首页楼层组件
    @OperationType("com.spm.EcmsPageEndpoint.unLoginQueryPageInfoByPagesTypeForLB")
    @SignCheck
    String mc3010DoPostLogout(BaseRequest baseRequest);

    //查询某个楼层模块的组件
    @OperationType("com.spm.EcmsPageEndpoint.getOneFloor")
    @SignCheck
    String mc3011DoPost(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MM0014, the only MM-prefixed code declared here.
     */
    @OperationType("com.ifp.MM0014")
    @SignCheck
    String mm0014Post(BaseRequest baseRequest);

    /**
     * Calls com.ifp.authroizedMobile.queryList, the same operation string that mobileQueryList
     * declares further down. Both methods reach one remote operation and differ only in the Java
     * name callers use.
     */
    @OperationType("com.ifp.authroizedMobile.queryList")
    @SignCheck
    String queryPhoneList(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MP0002. MP-coded methods are spread through the file rather than grouped,
     * so check the whole interface before adding a code; a repeated code would give two methods
     * bound to one operation.
     */
    @OperationType("com.ifp.MP0002")
    @SignCheck
    String mp0002Post(BaseRequest baseRequest);

    /**
     * mp5248Post and mp5249Post bind the consecutive codes com.ifp.MP5248 and com.ifp.MP5249;
     * mp5247Post, bound to MP5247, is declared separately below.
     */
    @OperationType("com.ifp.MP5248")
    @SignCheck
    String mp5248Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5249")
    @SignCheck
    String mp5249Post(BaseRequest baseRequest);

    //小眼睛的请求接口
    @OperationType("com.ifp.userFunctionSwitchServiceI.getAmtEyes")
    @SignCheck
    String getAmtEyes(BaseRequest baseRequest);

    //小眼睛的更新接口
    @OperationType("com.ifp.userFunctionSwitchServiceI.updateAmtEyes")
    @SignCheck
    String updateAmtEyes(BaseRequest baseRequest);

    //账户信息服务接口
    @OperationType("com.ifp.userAccountServiceI.qryUserAccountList")
    @SignCheck
    String qryUserAccountList(BaseRequest baseRequest);

    // 获取首页数据
    @OperationType("com.ifp.MP5906")
    @SignCheck
    String getHomeData(BaseRequest baseRequest);

    // 不再提醒
    @OperationType("com.ifp.commonNoMoreReminderService.noMoreReminders")
    @SignCheck
    String noMoreReminders(BaseRequest baseRequest);

    //查询隐私政策
    @OperationType("com.ifp.protocolFlowServiceI.getPrivacyPolicyOne")
    @SignCheck
    String getPrivacyPolicyOne(BaseRequest baseRequest);

    //插入新的个人信息保护条款
    @OperationType("com.ifp.protocolFlowServiceI.insertPrivacyPolicyOne")
    @SignCheck
    String insertPrivacyPolicyOne(BaseRequest baseRequest);

    //查询协议
    @OperationType("com.ifp.protocolServiceI.getOne")
    @SignCheck
    String getOne(BaseRequest baseRequest);

    //查询协议详情
    @OperationType("com.spm.ProtocolEndpoint.qryProtocolDetail")
    @SignCheck
    String toPrivicy(BaseRequest baseRequest);

    //查询隐私协议
    @OperationType("com.ifp.protocolFlowServiceI.getOne")
    @SignCheck
    String getNewPrivacy(BaseRequest baseRequest);

    //查询客户信息是否完整
    @OperationType("com.ifp.custInfoService.qryCustInfoIfFull")
    @SignCheck
    String qryCystInfoIfFull(BaseRequest baseRequest);

    //查询客户手机号校验
    @OperationType("com.ifp.custInfoService.qryCustCheckMobileNum")
    @SignCheck
    String getCheckReq(BaseRequest baseRequest);

    //查询授权手机号列表
    @OperationType("com.ifp.authroizedMobile.queryList")
    @SignCheck
    String mobileQueryList(BaseRequest baseRequest);

    //查询搜索结果配置
    @OperationType("com.ifp.searchResultConfigServiceI.querySearchResultConfigDetail")
    @SignCheck
    String getSearchResultSetting(BaseRequest baseRequest);

    //智能搜索接口
    @OperationType("com.ifp.searchProductOrCommonQuestionService.searchProductOrCommonQuestion")
    @SignCheck
    String getSearchList(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MP5489. It lies between the search and login-tool operations, but nothing
     * in this interface ties it to either.
     */
    @OperationType("com.ifp.MP5489")
    @SignCheck
    String mp5489Post(BaseRequest baseRequest);

    // 查询更多登录方式
    @OperationType("com.spm.SecurityToolEndpoint.loginUsable")
    @SignCheck
    String qryMoreLoginWays(BaseRequest baseRequest);

    // 查询登录安全工具
    @OperationType("com.ifp.LoginSecurityToolSearchController.loginSecurityToolSearch")
    @SignCheck
    String loginSecurityToolSearch(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MC0302 and declared apart from the other MC methods; its position does not
     * change how it is called.
     */
    @OperationType("com.ifp.MC0302")
    @SignCheck
    String mc0302DoPost(BaseRequest baseRequest);

    //撤销协议阅读记录
    @OperationType("com.spm.ProtocolReadRecordEndpoint.revertProtocol")
    @SignCheck
    String revertProtocol(BaseRequest baseRequest);

    // 查询客户信息
    @OperationType("com.ifp.custInfoServiceI.qryCustInfo")
    @SignCheck
    String qryCystInfo(BaseRequest baseRequest);

    /**
     * uc0001DoPost and ua0001DoPost bind com.ifp.UC0001 and com.ifp.UA0001, the only UC and UA
     * codes in the interface.
     */
    @OperationType("com.ifp.UC0001")
    @SignCheck
    String uc0001DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UA0001")
    @SignCheck
    String ua0001DoPost(BaseRequest baseRequest);

    /**
     * First of the UR-coded methods. They are split across several runs, with UR0009 to UR0060
     * here, more runs further down and UR0059 at the very end, so the UR list is not in numeric
     * order.
     */
    @OperationType("com.ifp.UR0009")
    @SignCheck
    String ur0009DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0040")
    @SignCheck
    String ur0040DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0041")
    @SignCheck
    String ur0041DoPost(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.UR0060; UR0059 is declared only at the end of the interface.
     */
    @OperationType("com.ifp.UR0060")
    @SignCheck
    String ur0060DoPost(BaseRequest baseRequest);

    //更新消息已读状态
    @OperationType("com.ifp.messageServiceI.updateMsgRead")
    @SignCheck
    String updateMsgRead(BaseRequest baseRequest);

    //查询消息设置
    @OperationType("com.ifp.messageServiceI.queryMessageSetting")
    @SignCheck
    String queryMessageSetting(BaseRequest baseRequest);

    //修改消息设置
    @OperationType("com.ifp.messageServiceI.updateMessageSetting")
    @SignCheck
    String updateMessageSetting(BaseRequest baseRequest);

    //查询访客信息
    @OperationType("com.ifp.custInfoServiceI.qryGuestInfo")
    @SignCheck
    String qryGuestInfo(BaseRequest baseRequest);

    //查询客户服务列表
    @OperationType("com.ifp.custServiceI.queryCustServiceList")
    @SignCheck
    String getServiceMenu(BaseRequest baseRequest);

    /**
     * Second UR run, binding UR0010, UR0017 and UR0018, each to its own com.ifp code.
     */
    @OperationType("com.ifp.UR0010")
    @SignCheck
    String ur0010DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0017")
    @SignCheck
    String ur0017DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0018")
    @SignCheck
    String ur0018DoPost(BaseRequest baseRequest);

    //更新待办
    @OperationType("com.ifp.waitDealServiceI.updWaitDeal")
    @SignCheck
    String updWaitDeal(BaseRequest baseRequest);

    //查询广告组件
    @OperationType("com.spm.EcmsPageEndpoint.queryLBAdComponent")
    @SignCheck
    String queryLBAdComponent(BaseRequest baseRequest);

    /**
     * Third UR run, in the order UR0051, UR0052, UR0034, UR0035, UR0031, UR0032, UR0015. The order
     * is free because the proxy dispatches by operation name.
     */
    @OperationType("com.ifp.UR0051")
    @SignCheck
    String ur0051DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0052")
    @SignCheck
    String ur0052DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0034")
    @SignCheck
    String ur0034DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0035")
    @SignCheck
    String ur0035DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0031")
    @SignCheck
    String ur0031DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0032")
    @SignCheck
    String ur0032DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.UR0015")
    @SignCheck
    String ur0015DoPost(BaseRequest baseRequest);

    /**
     * sv1001DoPost and sv1003DoPost bind com.ifp.SV1001 and SV1003. The other SV codes, SV1004,
     * SV1006, SV1008, SV1011 and SV1012, are declared in later places.
     */
    @OperationType("com.ifp.SV1001")
    @SignCheck
    String sv1001DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.SV1003")
    @SignCheck
    String sv1003DoPost(BaseRequest baseRequest);

    //获取银行列表
    @OperationType("com.ifp.MP5042")
    @SignCheck
    String getBankList(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.SV1004 and declared after getBankList rather than beside the other SV
     * codes.
     */
    @OperationType("com.ifp.SV1004")
    @SignCheck
    String sv1004DoPost(BaseRequest baseRequest);

    //获取文件token
    @OperationType("com.spm.FileSecurityEndpoint.fileToken")
    @SignCheck
    String getFileToken(BaseRequest baseRequest);

    /**
     * mp5044Post binds com.ifp.MP5044, and mp2002Post just below binds com.ifp.MP2002.
     */
    @OperationType("com.ifp.MP5044")
    @SignCheck
    String mp5044Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP2002")
    @SignCheck
    String mp2002Post(BaseRequest baseRequest);

    /**
     * getLifeTemplateData binds com.ifp.MP5905. It shares the MP590x range with getInvestmentData
     * (MP5903), getCreditCardData (MP5904) and getHomeData (MP5906), but each is a separate
     * operation.
     */
    @OperationType("com.ifp.MP5905")
    @SignCheck
    String getLifeTemplateData(BaseRequest baseRequest);

    //客户我的理财信息
    @OperationType("com.ifp.MP5013")
    @SignCheck
    String getMyWealth(BaseRequest baseRequest);

    //客户我的理财信息(新)
    @OperationType("com.ifp.MP5012")
    @SignCheck
    String getMyWealthNew(BaseRequest baseRequest);

    //查询理财数据
    @OperationType("com.ifp.MP5903")
    @SignCheck
    String getInvestmentData(BaseRequest baseRequest);

    /**
     * getSearchStateData is bound to com.ifp.MP5624; its name is the only description given, so
     * check an existing caller for the reply format before relying on it.
     */
    @OperationType("com.ifp.MP5624")
    @SignCheck
    String getSearchStateData(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5254")
    @SignCheck
    String mp5254Post(BaseRequest baseRequest);

    //信用卡数据接口
    @OperationType("com.ifp.MP5904")
    @SignCheck
    String getCreditCardData(BaseRequest baseRequest);

    /**
     * mp5247Post binds com.ifp.MP5247, one below the MP5248 and MP5249 pair declared earlier.
     */
    @OperationType("com.ifp.MP5247")
    @SignCheck
    String mp5247Post(BaseRequest baseRequest);

    //查询城市编码
    @OperationType("com.ifp.MP5464")
    @SignCheck
    String getCityCode(BaseRequest baseRequest);

    /**
     * mp5035Post, mp2084Post and mp5134DoPost bind MP5035, MP2084 and MP5134. The Post and DoPost
     * suffixes vary without any effect on the call.
     */
    @OperationType("com.ifp.MP5035")
    @SignCheck
    String mp5035Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP2084")
    @SignCheck
    String mp2084Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5134")
    @SignCheck
    String mp5134DoPost(BaseRequest baseRequest);

    //查询加固配置文件
    @OperationType("com.spm.AppReinforceConfigFileEndpoint.qryConfigFile")
    @SignCheck
    String qryConfigFile(BaseRequest baseRequest);

    //声纹密码录入接口
    @OperationType("com.ifp.voicePrintPwdServiceI.register")
    @SignCheck
    String register(BaseRequest baseRequest);

    //获取声纹注册的句段标签
    @OperationType("com.ifp.voicePrintPwdServiceI.getRegisterLabel")
    @SignCheck
    String getRegisterLabel(BaseRequest baseRequest);

    //获取登录后声纹验证的句段标签
    @OperationType("com.ifp.voicePrintPwdServiceI.getAuthenticationLabel")
    @SignCheck
    String getAuthenticationLabel(BaseRequest baseRequest);

    /**
     * mp5109DoPots binds com.ifp.MP5109. Callers must use the method name as spelled here, since
     * the interface defines no other name for this operation.
     */
    @OperationType("com.ifp.MP5109")
    @SignCheck
    String mp5109DoPots(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5178")
    @SignCheck
    String mp5178Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5635")
    @SignCheck
    String mp5635Post(BaseRequest baseRequest);

    /**
     * mp5655post has a lower-case suffix, as does mp5942post further down; its binding to
     * com.ifp.MP5655 is unaffected.
     */
    @OperationType("com.ifp.MP5655")
    @SignCheck
    String mp5655post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5706")
    @SignCheck
    String mp5706Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5646")
    @SignCheck
    String mp5646Post(BaseRequest baseRequest);

    /**
     * mp5443Post binds com.ifp.MP5443; the run from mp5109DoPots to here is not in code order.
     */
    @OperationType("com.ifp.MP5443")
    @SignCheck
    String mp5443Post(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MP6008; MP6000 and MP6002 come later, and MP6021 and MP6036 are near the
     * end.
     */
    @OperationType("com.ifp.MP6008")
    @SignCheck
    String mp6008Post(BaseRequest baseRequest);

    /**
     * Starts the FC-coded run of FC0004, FC0006, FC0007, FC0008 and FC0012, each bound to the
     * matching com.ifp string.
     */
    @OperationType("com.ifp.FC0004")
    @SignCheck
    String fc0004DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.FC0006")
    @SignCheck
    String fc0006DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.FC0007")
    @SignCheck
    String fc0007DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.FC0008")
    @SignCheck
    String fc0008DoPost(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.FC0012, which ends the FC run; the biometric and IFAA operations after it
     * use named services instead of codes.
     */
    @OperationType("com.ifp.FC0012")
    @SignCheck
    String fc0012DoPost(BaseRequest baseRequest);

    // 开启生物识别接口
    @OperationType("com.spm.BiometricAuthEndpoint.open")
    @SignCheck
    String openBiometric(BaseRequest baseRequest);
    // 关闭生物识别接口
    @OperationType("com.spm.BiometricAuthEndpoint.close")
    @SignCheck
    String closeBiometric(BaseRequest baseRequest);
    // 获取生物识别状态接口
    @OperationType("com.spm.BiometricAuthEndpoint.hasOpen")
    @SignCheck
    String getBiometricStatus(BaseRequest baseRequest);
    // 获取生物识别公钥接口
    @OperationType("com.spm.BiometricAuthEndpoint.publicKey")
    @SignCheck
    String getPublicKey(BaseRequest baseRequest);
    // 云盾：机构证书P1签名
    @OperationType("com.ifp.cloudShieldServiceI.p1SignByOrganCert")
    @SignCheck
    String getCloudShieldRandomNum(BaseRequest baseRequest);
    // 上传文件通知接口
    @OperationType("com.coo.fileMessageService.fileUploadNotice")
    @SignCheck
    String fileUploadNotice(BaseRequest baseRequest);
    // 获取图片验证码
    @OperationType("com.spm.ImageCodeEndPoint.generate")
    @SignCheck
    String getVerify(BaseRequest baseRequest);

    //打开IFAA指纹
    @OperationType("com.ifp.userBiologicalPwdService.open")
    @SignCheck
    String openIFAA(BaseRequest baseRequest);

    //	获取IFAA开通状态
    @OperationType("com.ifp.userBiologicalPwdService.ifaa")
    @SignCheck
    String getIFAAStatus(BaseRequest baseRequest);

    //	Ifaa 验证失败次数+1
    @OperationType("com.ifp.userBiologicalPwdService.plusFailures")
    @SignCheck
    String ifaaPlusFailures(BaseRequest baseRequest);

    //	关闭IFAA指纹
    @OperationType("com.ifp.userBiologicalPwdService.close")
    @SignCheck
    String closeIFAA(BaseRequest baseRequest);

    /**
     * getBankOutlets binds com.ifp.MP5046, while getBankList above binds MP5042, so the two bank
     * lookups are separate operations.
     */
    @OperationType("com.ifp.MP5046")
    @SignCheck
    String getBankOutlets(BaseRequest baseRequest);

    /**
     * tc009DoPost binds com.ifp.TC0009 even though its name drops one zero; search by the
     * operation string rather than the name to find it.
     */
    @OperationType("com.ifp.TC0009")
    @SignCheck
    String tc009DoPost(BaseRequest baseRequest);

    /**
     * tc0017Post and tc0024DoPost bind TC0017 and TC0024, so the TC group is the three methods
     * starting at tc009DoPost.
     */
    @OperationType("com.ifp.TC0017")
    @SignCheck
    String tc0017Post(BaseRequest baseRequest);

    @OperationType("com.ifp.TC0024")
    @SignCheck
    String tc0024DoPost(BaseRequest baseRequest);

    //	查询用户信息
    @OperationType("com.spm.UserInfoEndpoint.get")
    @SignCheck
    String getUserInfoHK(BaseRequest baseRequest);

    //	同意协议
    @OperationType("com.spm.OpenMobileBankEndpoint.agreeProtocol")
    @SignCheck
    String agreeProtocol(BaseRequest baseRequest);

    //	用户头像接口
    @OperationType("com.spm.UserHeadImgEndpoint.setUserHeadImg")
    @SignCheck
    String setUserHeadImgHK(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MP6002.
     */
    @OperationType("com.ifp.MP6002")
    @SignCheck
    String mp6002Post(BaseRequest baseRequest);

    //	记录用户阅读协议信息
    @OperationType("com.spm.ProtocolReadRecordEndpoint.readProtocol")
    @SignCheck
    String readProtocol(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MP6000; readProtocol sits between it and mp6002Post, which has no bearing
     * on either call.
     */
    @OperationType("com.ifp.MP6000")
    @SignCheck
    String mp6000Post(BaseRequest baseRequest);

    //获取公钥和随机数
    @OperationType("com.spm.PasswordEndpoint.getPublicKeyAndRandom")
    @SignCheck
    String getPublicKeyAndRandom(BaseRequest baseRequest);

    //未登录获取声纹验证句段标签
    @OperationType("com.ifp.voicePrintPwdBizService.unLoginGetAuthenticationLabel")
    @SignCheck
    String getLogoutAuthenticationLabel(BaseRequest baseRequest);

    //人脸识别
    @OperationType("com.spm.TuAuthEndpoint.facialRecognition")
    @SignCheck
    String facialRecognition(BaseRequest baseRequest);

    //查询借记卡列表
    @OperationType("com.spm.DebitCardEndpoint.qryCardList")
    @SignCheck
    String qryDebitCardList(BaseRequest baseRequest);

    // 删除资金托管收款方
    @OperationType("com.ifp.eCollocationServiceI.deleteFundsTrusteeshipSeller")
    @SignCheck
    String deleteFundsTrusteeship(BaseRequest baseRequest);

    // 获取对称加密密钥
    @OperationType("com.spm.SymmetricAlgorithmEndpoint.getKey")
    @SignCheck
    String getKey(BaseRequest baseRequest);

    // 创建手势密码
    @OperationType("com.ifp.GesturePwdServiceI.open")
    @SignCheck
    String createGesture(BaseRequest baseRequest);

    // 修改手势密码
    @OperationType("com.ifp.gesturePwdBizService.update")
    @SignCheck
    String updateGesture(BaseRequest baseRequest);

    // 查询UKey
    @OperationType("com.ifp.ukeyServiceI.query")
    @SignCheck
    String queryUKey(BaseRequest baseRequest);
    /**
     * testAPI binds com.ifp.NBP999999, the only NBP-prefixed code here.
     */
    @OperationType("com.ifp.NBP999999")
    @SignCheck
    String testAPI(BaseRequest baseRequest);//测试ifp请求

    /**
     * The four video operations from here use the com.videoCallService prefix, unlike the com.ifp
     * and com.spm names used by most operations in the interface.
     */
    @OperationType("com.videoCallService.call")
    @SignCheck
    String getVideoServiceCallBeanRequest(BaseRequest baseRequest); //视频核身

    /**
     * Uses com.videoCallService.cancelQueueUp, in the same namespace as the call operation above
     * it.
     */
    @OperationType("com.videoCallService.cancelQueueUp")
    @SignCheck
    String getCancelQueueUp(BaseRequest baseRequest); //取消排队

    @OperationType("com.videoCallService.queueIncoming")
    @SignCheck
    String getVideoServicequeueIncomingRequest(BaseRequest baseRequest); //视频服务queueIncoming

    @OperationType("com.videoCallService.queryWaitingQue")
    @SignCheck
    String getVideoServicequeuequeryWaitingQueRequest(BaseRequest baseRequest); //视频服务 queryWaitingQue 查询排队值

    /**
     * keepAliveRequestRequest calls com.ifp.videoServiceI.refreshSession, which sits under com.ifp
     * rather than the com.videoCallService namespace of the four methods above it.
     */
    @OperationType("com.ifp.videoServiceI.refreshSession")
    @SignCheck
    String keepAliveRequestRequest(BaseRequest baseRequest); //保活

    @OperationType("com.ifp.testNetWork.test")
    @SignCheck
    String testNetWork(BaseRequest baseRequest);

    /**
     * sv1006DoPost, sv1008DoPost and sv1012DoPost bind SV1006, SV1008 and SV1012; SV1011 is
     * declared separately below.
     */
    @OperationType("com.ifp.SV1006")
    @SignCheck
    String sv1006DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.SV1008")
    @SignCheck
    String sv1008DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.SV1012")
    @SignCheck
    String sv1012DoPost(BaseRequest baseRequest);


    //获取服务器时间
    @OperationType("com.spm.UserDeviceMauthEndpoint.getServerTime")
    @SignCheck
    String getServerTime(BaseRequest baseRequest);
    //获取一次性密码
    @OperationType("com.spm.UserDeviceMauthEndpoint.getOtpCode")
    @SignCheck
    String getOtpCode(BaseRequest baseRequest);
    //设备认证管理-重置安全码
    @OperationType("com.spm.UserDeviceMauthEndpoint.reset")
    @SignCheck
    String userDeviceMauthReset(BaseRequest baseRequest);
    //设备认证管理-设备认证管理-关闭
    @OperationType("com.spm.UserDeviceMauthEndpoint.close")
    @SignCheck
    String userDeviceMauthClose(BaseRequest baseRequest);
    //设备认证管理-安全码锁定
    @OperationType("com.spm.UserDeviceMauthEndpoint.lock")
    @SignCheck
    String userDeviceMauthLock(BaseRequest baseRequest);
    //设备认证管理-设备认证管理-开通
    @OperationType("com.spm.UserDeviceMauthEndpoint.open")
    @SignCheck
    String userDeviceMauthOpen(BaseRequest baseRequest);
    //设备认证管理-查询
    @OperationType("com.spm.UserDeviceMauthEndpoint.qry")
    @SignCheck
    String userDeviceMauthQry(BaseRequest baseRequest);
    //设备认证管理-修改安全码
    @OperationType("com.spm.UserDeviceMauthEndpoint.updPwd")
    @SignCheck
    String userDeviceMauthUpdPwd(BaseRequest baseRequest);

    //推迟密码修改提醒时间
    @OperationType("com.spm.UserPasswordEndpoint.postponeRemindTime")
    @SignCheck
    String userPasswordPostRemind(BaseRequest baseRequest);
    //检测密码是否将过期
    @OperationType("com.spm.UserPasswordEndpoint.needUpd")
    @SignCheck
    String userPasswordNeedUpd(BaseRequest baseRequest);

//  退出登录
    @OperationType("com.spm.UserLoginEndpoint.userLogOut")
    @SignCheck
    String userSignOut(BaseRequest baseRequest);
    //  绑定设备
    @OperationType("com.spm.UserBindDeviceEndpoint.bind")
    @SignCheck
    String bindUserDevice(BaseRequest baseRequest);

//    创建tokenID接口
    @OperationType("com.spm.TokenMngEndpoint.generateToken")
    @SignCheck
    String generateToken(BaseRequest baseRequest);

//    设置头像
    @OperationType("com.ifp.userHeadImgServiceI.setUserHeadImg")
    @SignCheck
    String setUserHeadImg(BaseRequest baseRequest);

    //获取人脸核身token
    @OperationType("com.spm.TencentCloudEndpoint.getFaceIdToken")
    @SignCheck
    String tencentCloudEndpointGetFaceIdToken(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.SV1011, declared apart from the other SV methods.
     */
    @OperationType("com.ifp.SV1011")
    @SignCheck
    String sv1011DoPost(BaseRequest baseRequest);
// 推送文件消息
    @OperationType("com.coo.fileMessageService.pushMessage")
    @SignCheck
    String pushMessage(BaseRequest baseRequest);

//安全键盘key
    @OperationType("com.spm.PasswordEndpoint.getTencentCloudKey")
    @SignCheck
    String getTencentCloudKey(BaseRequest baseRequest);

    // ThreeDomainSecureEndpoint
    @OperationType("com.spm.ThreeDomainSecureEndpoint.queryList")
    @SignCheck
    String threeDomainSecureEndpointQueryList(BaseRequest baseRequest);
// 是否需要检验短信验证码
    @OperationType("com.ifp.userLoginService.queryIsNeedCheckMobileNo")
    @SignCheck
    String QryIsNeedPhoneCheckDoPostReq(BaseRequest baseRequest);

    // 未登录发送短信验证码
    @OperationType("com.ifp.mobileCodeService.unLoginSend")
    @SignCheck
    String LogoutSendSmsCode(BaseRequest baseRequest);

    // 校验手机号
    @OperationType("com.ifp.checkPhone.check")
    @SignCheck
    String checkPhone(BaseRequest baseRequest);

    // 保存或更新客户端环境信息
    @OperationType("com.spm.UserBindDeviceEndpoint.saveOrUpdateClientEnv")
    @SignCheck
    String clientEnvService(BaseRequest baseRequest);

    // 查询智能搜索配置
    @OperationType("com.ifp.intellectSearchServiceI.queryIntellectSearchDetail")
    @SignCheck
    String getSearchSetting(BaseRequest baseRequest);

    // 根据业务编码查询菜单样式
    @OperationType("com.ifp.menuManageService.qryMenuStyleByBsnCode")
    @SignCheck
    String getServiceDetailMenu(BaseRequest baseRequest);

    // 查询用户信息
    @OperationType("com.ifp.userInfoServiceI.getUserInfo")
    @SignCheck
    String getUserInfo(BaseRequest baseRequest);

    // 查询用户及客户信息
    @OperationType("com.ifp.userInfoServiceI.getUserAndCustInfo")
    @SignCheck
    String getUserInfoAndCustInfo(BaseRequest baseRequest);

    // 查询国标地区列表
    @OperationType("com.ifp.areaBizService.nationalStandardListQuery")
    @SignCheck
    String mcnationalStandardListQuery(BaseRequest baseRequest);

    /**
     * Starts a long run of MP-coded methods from MP0005 to MP6036, declared in ascending code
     * order. Keeping new codes in that order here makes repeated codes easier to spot.
     */
    @OperationType("com.ifp.MP0005")
    @SignCheck
    String mp0005Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5480")
    @SignCheck
    String mp5480Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5519")
    @SignCheck
    String mp5519Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5520")
    @SignCheck
    String mp5520Post(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MP5529.
     */
    @OperationType("com.ifp.MP5529")
    @SignCheck
    String mp5529Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5615")
    @SignCheck
    String mp5615Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5621")
    @SignCheck
    String mp5621Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5698")
    @SignCheck
    String mp5698Post(BaseRequest baseRequest);

    /**
     * mp5725Post, mp5726Post and mp5727Post bind three consecutive codes, each its own operation.
     */
    @OperationType("com.ifp.MP5725")
    @SignCheck
    String mp5725Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5726")
    @SignCheck
    String mp5726Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5727")
    @SignCheck
    String mp5727Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5733")
    @SignCheck
    String mp5733Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5752")
    @SignCheck
    String mp5752Post(BaseRequest baseRequest);

    /**
     * mp5900Post, mp5901Post and mp5907Post fall in the same MP59xx range as getHomeData (MP5906)
     * and getLifeTemplateData (MP5905), but they bind separate operations.
     */
    @OperationType("com.ifp.MP5900")
    @SignCheck
    String mp5900Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5901")
    @SignCheck
    String mp5901Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5907")
    @SignCheck
    String mp5907Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5910")
    @SignCheck
    String mp5910Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5936")
    @SignCheck
    String mp5936Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5937")
    @SignCheck
    String mp5937Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5941")
    @SignCheck
    String mp5941Post(BaseRequest baseRequest);

    /**
     * mp5942post keeps a lower-case suffix and binds com.ifp.MP5942 in the same way its neighbours
     * bind theirs.
     */
    @OperationType("com.ifp.MP5942")
    @SignCheck
    String mp5942post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5976")
    @SignCheck
    String mp5976Post(BaseRequest baseRequest);

    /**
     * mp5994Post and mp5998Post bind MP5994 and MP5998.
     */
    @OperationType("com.ifp.MP5994")
    @SignCheck
    String mp5994Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP5998")
    @SignCheck
    String mp5998Post(BaseRequest baseRequest);

    @OperationType("com.ifp.MP6021")
    @SignCheck
    String mp6021Post(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MP6036, the highest MP code declared here.
     */
    @OperationType("com.ifp.MP6036")
    @SignCheck
    String mp6036Post(BaseRequest baseRequest);

    /**
     * Starts the MV-coded run from MV0008 to MV0019, the only MV codes in the interface; no other
     * method here fills the gaps in the numbering.
     */
    @OperationType("com.ifp.MV0008")
    @SignCheck
    String mv0008DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MV0009")
    @SignCheck
    String mv0009DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MV0010")
    @SignCheck
    String mv0010DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MV0011")
    @SignCheck
    String mv0011DoPost(BaseRequest baseRequest);

    @OperationType("com.ifp.MV0014")
    @SignCheck
    String mv0014DoPost(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MV0017.
     */
    @OperationType("com.ifp.MV0017")
    @SignCheck
    String mv0017DoPost(BaseRequest baseRequest);

    /**
     * Bound to com.ifp.MV0019, the last of the MV run.
     */
    @OperationType("com.ifp.MV0019")
    @SignCheck
    String mv0019DoPost(BaseRequest baseRequest);

    /**
     * poc00004DoPost binds com.ifp.PC0001, so its name does not spell its operation code; callers
     * reach PC0001 only through this method.
     */
    @OperationType("com.ifp.PC0001")
    @SignCheck
    String poc00004DoPost(BaseRequest baseRequest);

    // 查询撤销或扣款记录
    @OperationType("com.ifp.eCollocationServiceI.qryRevokeOrDeduction")
    @SignCheck
    String qryRevokeOrDeduction(BaseRequest baseRequest);

    // 查询系统公告列表
    @OperationType("com.ifp.publicNoticeServiceI.getList")
    @SignCheck
    String qrySystemNoticeInfo(BaseRequest baseRequest);

    // 查询待办
    @OperationType("com.ifp.waitDealServiceI.qryWaitDeal")
    @SignCheck
    String qryWaitDeal(BaseRequest baseRequest);

    // 查询登录失败次数
    @OperationType("com.spm.UserLoginEndpoint.queryFailures")
    @SignCheck
    String queryFailureTime(BaseRequest baseRequest);

    // 登录后查询广告组件
    @OperationType("com.ifp.ecmsPageBizService.queryLBAdComponentLogin")
    @SignCheck
    String queryLBAdComponentLogin(BaseRequest baseRequest);

    // 根据用户查询弹窗公告
    @OperationType("com.ifp.groupBouncedNoticeServiceI.queryNoticeByUserId")
    @SignCheck
    String queryNoticeByUserId(BaseRequest baseRequest);

    // 查询权益活动
    @OperationType("com.ifp.userRightServiceI.queryActivity")
    @SignCheck
    String queryRightListServiceI(BaseRequest baseRequest);

    // 查询用户权益
    @OperationType("com.ifp.userRightServiceI.qryUserRight")
    @SignCheck
    String queryUserRightServiceI(BaseRequest baseRequest);

    // 保存已同意的协议
    @OperationType("com.ifp.protocolFlowServiceI.protocolFlowInsert")
    @SignCheck
    String saveAgreedPrivacy(BaseRequest baseRequest);

    // 保存公告打开记录
    @OperationType("com.ifp.groupBouncedNoticeServiceI.saveNoticeOpenedRecord")
    @SignCheck
    String saveNoticeOpenedRecord(BaseRequest baseRequest);

    // 查询设备安全工具是否已开通
    @OperationType("com.ifp.deviceSecurityToolServiceI.securityToolHasOpened")
    @SignCheck
    String securityToolHasOpened(BaseRequest baseRequest);

    /**
     * ur0059DoPost binds com.ifp.UR0059 and is declared apart from the other UR methods. It closes
     * the interface, and new operations can be added after it without affecting existing bindings.
     */
    @OperationType("com.ifp.UR0059")
    @SignCheck
    String ur0059DoPost(BaseRequest baseRequest);
}
