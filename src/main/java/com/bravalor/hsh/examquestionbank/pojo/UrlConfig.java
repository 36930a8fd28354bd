/*
 * Holds the HTTP endpoint addresses the client calls, each a public static final String made by
 * appending a relative path to one shared base address. Callers read these constants directly, and
 * the class has no methods or mutable state. Every value is a constant expression built from
 * string literals, so the Java compiler inlines it into each class that reads it, and a changed
 * base or path takes effect only in classes recompiled afterwards.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class UrlConfig {
    /**
     * Every other constant starts with this value, so it must keep its trailing slash. The paths
     * below have no leading slash and are joined by plain concatenation: BaseUrl + "appuser/login"
     * gives the base followed directly by appuser/login. Without the slash, the last base segment
     * would fuse with the module name in every endpoint.
     */
    public static final String BaseUrl = "http://203.0.113.10:8080/kstk-api/";
    /**
     * Account endpoints live under the appuser module, but further appuser paths (profile,
     * password, feedback, verification code, addresses) are declared lower down rather than
     * grouped here.
     */
    public static final String login = BaseUrl + "appuser/login";
    public static final String regist = BaseUrl + "appuser/regist";
    public static final String getRanQuestionCount = BaseUrl + "exercises/getRanQuestionCount";
    public static final String getExeYears = BaseUrl + "outline/getExeYears";
    public static final String getExeList = BaseUrl + "outline/getExeList";
    public static final String downOutLineQuestion = BaseUrl + "outline/downOutLineQuestion";
    public static final String getChaptersAndSections = BaseUrl + "chapter/getChaptersAndSections";
    public static final String getChaptersYears = BaseUrl + "chapter/getChaptersYears";
    public static final String getAllKaoQian = BaseUrl + "kaoqian/getAllKaoQian";
    public static final String getAllKaoQianAid = BaseUrl + "kaoqian/getAid";
    public static final String getMajors = BaseUrl + "conf/getMajors";
    public static final String getQuestionByCidSid = BaseUrl + "chapter/getQuestionByCidSid";
    public static final String getQuestionTypeByCidSid = BaseUrl + "question/getQuestionTypeByCidSid";
    public static final String getAnalysis = BaseUrl + "exercises/getAnalysis";
    /**
     * The randomexam and simulexam groups use the same eight path suffixes, and realexam uses
     * seven of them with no payExam. Constant names carry the module as a suffix to tell the
     * groups apart, so copying a constant between groups means changing both the name and the path
     * segment.
     */
    public static final String getQuestionRandomExam = BaseUrl + "randomexam/getQuestion";
    public static final String getAllRandomExam = BaseUrl + "randomexam/getAll";
    public static final String getOneByIdRandomExam = BaseUrl + "randomexam/getOneById";
    public static final String payRandomExam = BaseUrl + "randomexam/payExam";
    public static final String getAnalysisByQidRandomExam = BaseUrl + "randomexam/getAnalysisByQid";
    public static final String addSeOrderRandomExam = BaseUrl + "randomexam/addSeOrder";
    public static final String addErrQueDbRandomExam = BaseUrl + "randomexam/addErrQueDb";
    public static final String getSeOrderRandomExam = BaseUrl + "randomexam/getSeOrder";

    /**
     * The vipquestion group and the hard group below share the same five suffixes; only the
     * constant prefix (vip or diff) and the path module differ. A caller switching between the two
     * must use the matching set throughout.
     */
    public static final String vipGetExamList = BaseUrl + "vipquestion/getExamList";
    public static final String vipGetChapterByEid = BaseUrl + "vipquestion/getChapterByEid";
    public static final String vipGetQuestionByCidSid = BaseUrl + "vipquestion/getQuestionByCidSid";
    public static final String vipGetQuestionAnalysis = BaseUrl + "vipquestion/getQuestionAnalysis";
    public static final String vipPayVipExam = BaseUrl + "vipquestion/payVipExam";

    public static final String getAllSimulExam = BaseUrl + "simulexam/getAll";
    public static final String getOneByIdSimulExam = BaseUrl + "simulexam/getOneById";
    /**
     * Unlike its neighbours, this name has no SimulExam suffix, yet it targets the simulexam
     * module; the random-exam counterpart is payRandomExam.
     */
    public static final String payExam = BaseUrl + "simulexam/payExam";
    public static final String getQuestionSimulExam = BaseUrl + "simulexam/getQuestion";
    public static final String getAnalysisByQidSimulExam = BaseUrl + "simulexam/getAnalysisByQid";
    public static final String addSeOrderSimulExam = BaseUrl + "simulexam/addSeOrder";
    public static final String addErrQueDbSimulExam = BaseUrl + "simulexam/addErrQueDb";
    public static final String getSeOrderSimulExam = BaseUrl + "simulexam/getSeOrder";

    public static final String diffGetExamList = BaseUrl + "hard/getExamList";
    public static final String diffGetChapterByEid = BaseUrl + "hard/getChapterByEid";
    public static final String diffGetQuestionByCidSid = BaseUrl + "hard/getQuestionByCidSid";
    public static final String diffGetQuestionAnalysis = BaseUrl + "hard/getQuestionAnalysis";
    /**
     * Although named PayVipExam, this points at the hard module, not vipquestion.
     */
    public static final String diffPayVipExam = BaseUrl + "hard/payVipExam";

    public static final String ranqueGetErrorOption = BaseUrl + "ranque/getErrorOption";

    public static final String getAllRealExam = BaseUrl + "realexam/getAll";
    public static final String getOneByIdRealExam = BaseUrl + "realexam/getOneById";
    public static final String getQuestionRealExam = BaseUrl + "realexam/getQuestion";
    public static final String getAnalysisByQidRealExam = BaseUrl + "realexam/getAnalysisByQid";
    public static final String addSeOrderRealExam = BaseUrl + "realexam/addSeOrder";
    public static final String addErrQueDbRealExam = BaseUrl + "realexam/addErrQueDb";
    public static final String getSeOrderRealExam = BaseUrl + "realexam/getSeOrder";

    public static final String getMyErrQuestions = BaseUrl + "other/getMyErrQuestions";
    public static final String getMyErrQueCou = BaseUrl + "other/getMyErrQueCou";
    public static final String getSingleQuestion = BaseUrl + "other/getSingleQuestion";
    public static final String delMyErrQuestions = BaseUrl + "other/delMyErrQuestions";
    public static final String getRankingList = BaseUrl + "other/getRankingList";
    public static final String getMyRankingList = BaseUrl + "other/getMyRankingList";
    public static final String shareVip = BaseUrl + "other/shareVip";
    public static final String shareDownNum = BaseUrl + "other/shareDownNum";
    /**
     * The name and the path differ here: versionUpdate resolves to other/update.
     */
    public static final String versionUpdate = BaseUrl + "other/update";

    public static final String getMyStudyCollQuestions = BaseUrl + "study/getMyStudyCollQuestions";
    public static final String getMyExamRecord = BaseUrl + "study/getMyExamRecord";
    public static final String getMyQuestionAnalysis = BaseUrl + "study/getMyQuestionAnalysis";
    public static final String getMyStudyColl = BaseUrl + "study/getMyStudyColl";
    public static final String delMyStudyCollQuestions = BaseUrl + "study/delMyStudyCollQuestions";
    public static final String addStudy = BaseUrl + "study/addStudy";
    public static final String getMyTiKuRecord = BaseUrl + "study/getMyTiKuRecord";
    /**
     * These three belong to the appuser module even though they sit among the study constants; the
     * module comes from the path string, not from where a constant is declared.
     */
    public static final String getMyInfo = BaseUrl + "appuser/getMyInfo";
    public static final String updateAppUserPassword = BaseUrl + "appuser/updateAppUserPassword";
    public static final String updateAppUser = BaseUrl + "appuser/updateAppUser";
    public static final String weixinPay = BaseUrl + "weixin/pay";
    public static final String aliPay = BaseUrl + "ali/pay";
    public static final String getMyPayRecord = BaseUrl + "pay/getMyPayRecord";

    public static final String getTestResult = BaseUrl + "infomation/getTestResult";
    public static final String addTestResult = BaseUrl + "infomation/addTestResult";
    public static final String getReTestResult = BaseUrl + "infomation/getReTestResult";
    public static final String addReTestResult = BaseUrl + "infomation/addReTestResult";
    public static final String getMyTestResult = BaseUrl + "infomation/getMyTestResult";
    public static final String getTestResultPraiseUser = BaseUrl + "infomation/getTestResultPraiseUser";
    public static final String addTestResultPraise = BaseUrl + "infomation/addTestResultPraise";

    public static final String addFeedback = BaseUrl + "appuser/addFeedback";
    public static final String getMyExeList = BaseUrl + "outline/getMyExeList";
    public static final String getRegCertificate = BaseUrl + "infomation/getRegCertificate";

    public static final String getCode = BaseUrl + "appuser/getCode";
    public static final String getTimeAddress = BaseUrl + "timeaddress/getTimeAddress";
    public static final String getAddress = BaseUrl + "appuser/getAddress";
    public static final String addressAdd = BaseUrl + "appuser/addressAdd";
    public static final String updateAddress = BaseUrl + "appuser/updateAddress";
    public static final String setDefaultAddress = BaseUrl + "appuser/setDefaultAddress";
    public static final String delAddress = BaseUrl + "appuser/delAddress";

    public static final String getSystemMessage = BaseUrl + "mymessage/getSystemMessage";
    public static final String getFriendsAnalysis = BaseUrl + "exercises/getFriendsAnalysis";
    public static final String upQuestionFriendsAnalysis = BaseUrl + "exercises/upQuestionFriendsAnalysis";
    /**
     * This shares its final segment with exercisesUpAnswer below, but the two point at different
     * modules (answer and exercises), so they are distinct endpoints.
     */
    public static final String upAnswer = BaseUrl + "answer/upAnswer";
    public static final String exercisesUpAnswer = BaseUrl + "exercises/upAnswer";
    public static final String exercisesUpQuestionError = BaseUrl + "exercises/upQuestionError";
    public static final String exercisesGetAll = BaseUrl + "exercises/getAll";
    /**
     * getAnalysis above targets exercises/getAnalysis, while this one targets
     * question/getAnalysis; the two names must not be swapped.
     */
    public static final String getAnalysis_zj = BaseUrl + "question/getAnalysis";
    public static final String changedq = BaseUrl + "szdq/changedq";

    public static final String getCommonProblems = BaseUrl + "infomation/getCommonProblems";
    public static final String getExamGuide = BaseUrl + "infomation/getExamGuide";
    public static final String getDepAndMajor = BaseUrl + "conf/getDepAndMajor";
    public static final String getPros = BaseUrl + "conf/getPros";

    public static final String getCourses = BaseUrl + "course/getCourses";
    public static final String getHomeInfomation = BaseUrl + "infomation/getHomeInfomation";
    public static final String getInfomationContent = BaseUrl + "infomation/getInfomationContent";
    /**
     * This path has no module segment, so it resolves directly under the base address.
     */
    public static final String uploadSingleFile = BaseUrl + "uploadSingleFile";

    public static final String getHomeSlides = BaseUrl + "slide/getHomeSlides";
    public static final String teacherGetList = BaseUrl + "teacher/getList";
    public static final String getTeacherById = BaseUrl + "teacher/getTeacherById";

    /**
     * Same ali module as aliPay; this path segment uses underscores, unlike the camel-case paths
     * elsewhere.
     */
    public static final String aliPayNotify = BaseUrl + "ali/notify_url";
}
