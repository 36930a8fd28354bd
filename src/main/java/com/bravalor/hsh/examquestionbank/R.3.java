package com.bravalor.hsh.examquestionbank;

// Holds the nested id class with resource identifier constants for views and items.
public final class R {

    public static final class id {
        public static final int item_ran_pra_btn_kyfx=0x7f0503ae;

        public static final int item_ran_pra_btn_spjx=0x7f0503ad;

        public static final int item_ran_pra_ckjx=0x7f0503a9;

        public static final int item_ran_pra_iv_tm=0x7f0503a0;

        public static final int item_ran_pra_ll_answer=0x7f0503a2;

        public static final int item_ran_pra_ll_xx=0x7f0503a1;

        public static final int item_ran_pra_spjx=0x7f0503ac;

        public static final int item_ran_pra_tj=0x7f0503a7;

        public static final int item_ran_pra_tv_stjc=0x7f0503aa;

        public static final int item_ran_pra_tv_tj=0x7f0503a8;

        public static final int item_ran_pra_tv_tm=0x7f05039f;

        public static final int item_ran_pra_tv_tx=0x7f05039d;

        public static final int item_ran_pra_tv_wdda=0x7f0503a6;

        public static final int item_ran_pra_tv_xh=0x7f05039e;

        public static final int item_ran_pra_tv_zqda=0x7f0503a4;

        public static final int item_ran_pra_wdda=0x7f0503a5;

        public static final int item_ran_pra_wv_jx=0x7f0503ab;

        public static final int item_ran_pra_zqda=0x7f0503a3;

        public static final int item_random_answer_btn_kyfx=0x7f0503c0;

        public static final int item_random_answer_btn_spjx=0x7f0503bf;

        public static final int item_random_answer_ckjx=0x7f0503bb;

        public static final int item_random_answer_iv_tm=0x7f0503b2;

        public static final int item_random_answer_ll_answer=0x7f0503b4;

        public static final int item_random_answer_ll_xx=0x7f0503b3;

        public static final int item_random_answer_spjx=0x7f0503be;

        public static final int item_random_answer_tj=0x7f0503b9;

        public static final int item_random_answer_tv_stjc=0x7f0503bc;

        public static final int item_random_answer_tv_tj=0x7f0503ba;

        public static final int item_random_answer_tv_tm=0x7f0503b1;

        public static final int item_random_answer_tv_tx=0x7f0503af;

        public static final int item_random_answer_tv_wdda=0x7f0503b8;

        public static final int item_random_answer_tv_xh=0x7f0503b0;

        public static final int item_random_answer_tv_zqda=0x7f0503b6;

        public static final int item_random_answer_wdda=0x7f0503b7;

        public static final int item_random_answer_wv_jx=0x7f0503bd;

        public static final int item_random_answer_zqda=0x7f0503b5;

        public static final int item_random_exam_practice_btn_kyfx=0x7f0503d2;

        public static final int item_random_exam_practice_btn_spjx=0x7f0503d1;

        public static final int item_random_exam_practice_ckjx=0x7f0503cd;

        public static final int item_random_exam_practice_iv_tm=0x7f0503c4;

        public static final int item_random_exam_practice_ll_answer=0x7f0503c6;

        public static final int item_random_exam_practice_ll_xx=0x7f0503c5;

        public static final int item_random_exam_practice_spjx=0x7f0503d0;

        public static final int item_random_exam_practice_tj=0x7f0503cb;

        public static final int item_random_exam_practice_tv_stjc=0x7f0503ce;

        public static final int item_random_exam_practice_tv_tj=0x7f0503cc;

        public static final int item_random_exam_practice_tv_tm=0x7f0503c3;

        public static final int item_random_exam_practice_tv_tx=0x7f0503c1;

        public static final int item_random_exam_practice_tv_wdda=0x7f0503ca;

        public static final int item_random_exam_practice_tv_xh=0x7f0503c2;

        public static final int item_random_exam_practice_tv_zqda=0x7f0503c8;

        public static final int item_random_exam_practice_wdda=0x7f0503c9;

        public static final int item_random_exam_practice_wv_jx=0x7f0503cf;

        public static final int item_random_exam_practice_zqda=0x7f0503c7;

        public static final int item_random_exam_test_btn_kyfx=0x7f0503e4;

        public static final int item_random_exam_test_btn_spjx=0x7f0503e3;

        public static final int item_random_exam_test_ckjx=0x7f0503df;

        public static final int item_random_exam_test_iv_tm=0x7f0503d6;

        public static final int item_random_exam_test_ll_answer=0x7f0503d8;

        public static final int item_random_exam_test_ll_xx=0x7f0503d7;

        public static final int item_random_exam_test_spjx=0x7f0503e2;

        public static final int item_random_exam_test_tj=0x7f0503dd;

        public static final int item_random_exam_test_tv_stjc=0x7f0503e0;

        public static final int item_random_exam_test_tv_tj=0x7f0503de;

        public static final int item_random_exam_test_tv_tm=0x7f0503d5;

        public static final int item_random_exam_test_tv_tx=0x7f0503d3;

        public static final int item_random_exam_test_tv_wdda=0x7f0503dc;

        public static final int item_random_exam_test_tv_xh=0x7f0503d4;

        public static final int item_random_exam_test_tv_zqda=0x7f0503da;

        public static final int item_random_exam_test_wdda=0x7f0503db;

        public static final int item_random_exam_test_wv_jx=0x7f0503e1;

        public static final int item_random_exam_test_zqda=0x7f0503d9;

        public static final int item_random_quizzes_btn=0x7f0504d9;

        public static final int item_random_quizzes_do_people=0x7f0504d6;

        public static final int item_random_quizzes_price=0x7f0504d8;

        public static final int item_random_quizzes_title=0x7f0504d5;

        public static final int item_random_quizzes_vipprice=0x7f0504d7;

        public static final int item_ranklist_tv_nick=0x7f0504da;

        public static final int item_ranklist_tv_point=0x7f0504db;

        public static final int item_ranklist_tv_rank=0x7f0504dd;

        public static final int item_ranklist_tv_rankimg=0x7f0504de;

        public static final int item_ranklist_tv_time=0x7f0504dc;

        public static final int item_real_exam_practice_btn_kyfx=0x7f0503f6;

        public static final int item_real_exam_practice_btn_spjx=0x7f0503f5;

        public static final int item_real_exam_practice_ckjx=0x7f0503f1;

        public static final int item_real_exam_practice_iv_tm=0x7f0503e8;

        public static final int item_real_exam_practice_ll_answer=0x7f0503ea;

        public static final int item_real_exam_practice_ll_xx=0x7f0503e9;

        public static final int item_real_exam_practice_spjx=0x7f0503f4;

        public static final int item_real_exam_practice_tj=0x7f0503ef;

        public static final int item_real_exam_practice_tv_stjc=0x7f0503f2;

        public static final int item_real_exam_practice_tv_tj=0x7f0503f0;

        public static final int item_real_exam_practice_tv_tm=0x7f0503e7;

        public static final int item_real_exam_practice_tv_tx=0x7f0503e5;

        public static final int item_real_exam_practice_tv_wdda=0x7f0503ee;

        public static final int item_real_exam_practice_tv_xh=0x7f0503e6;

        public static final int item_real_exam_practice_tv_zqda=0x7f0503ec;

        public static final int item_real_exam_practice_wdda=0x7f0503ed;

        public static final int item_real_exam_practice_wv_jx=0x7f0503f3;

        public static final int item_real_exam_practice_zqda=0x7f0503eb;

        public static final int item_real_exam_test_btn_kyfx=0x7f050408;

        public static final int item_real_exam_test_btn_spjx=0x7f050407;

        public static final int item_real_exam_test_ckjx=0x7f050403;

        public static final int item_real_exam_test_iv_tm=0x7f0503fa;

        public static final int item_real_exam_test_ll_answer=0x7f0503fc;

        public static final int item_real_exam_test_ll_xx=0x7f0503fb;

        public static final int item_real_exam_test_spjx=0x7f050406;

        public static final int item_real_exam_test_tj=0x7f050401;

        public static final int item_real_exam_test_tv_stjc=0x7f050404;

        public static final int item_real_exam_test_tv_tj=0x7f050402;

        public static final int item_real_exam_test_tv_tm=0x7f0503f9;

        public static final int item_real_exam_test_tv_tx=0x7f0503f7;

        public static final int item_real_exam_test_tv_wdda=0x7f050400;

        public static final int item_real_exam_test_tv_xh=0x7f0503f8;

        public static final int item_real_exam_test_tv_zqda=0x7f0503fe;

        public static final int item_real_exam_test_wdda=0x7f0503ff;

        public static final int item_real_exam_test_wv_jx=0x7f050405;

        public static final int item_real_exam_test_zqda=0x7f0503fd;

        public static final int item_realexam_answer_btn_kyfx=0x7f05041a;

        public static final int item_realexam_answer_btn_spjx=0x7f050419;

        public static final int item_realexam_answer_ckjx=0x7f050415;

        public static final int item_realexam_answer_iv_tm=0x7f05040c;

        public static final int item_realexam_answer_ll_answer=0x7f05040e;

        public static final int item_realexam_answer_ll_xx=0x7f05040d;

        public static final int item_realexam_answer_spjx=0x7f050418;

        public static final int item_realexam_answer_tj=0x7f050413;

        public static final int item_realexam_answer_tv_stjc=0x7f050416;

        public static final int item_realexam_answer_tv_tj=0x7f050414;

        public static final int item_realexam_answer_tv_tm=0x7f05040b;

        public static final int item_realexam_answer_tv_tx=0x7f050409;

        public static final int item_realexam_answer_tv_wdda=0x7f050412;

        public static final int item_realexam_answer_tv_xh=0x7f05040a;

        public static final int item_realexam_answer_tv_zqda=0x7f050410;

        public static final int item_realexam_answer_wdda=0x7f050411;

        public static final int item_realexam_answer_wv_jx=0x7f050417;

        public static final int item_realexam_answer_zqda=0x7f05040f;

        public static final int item_realresult_port_iv=0x7f0504df;

        public static final int item_simulation_test_btn=0x7f0504e4;

        public static final int item_simulation_test_do_people=0x7f0504e1;

        public static final int item_simulation_test_price=0x7f0504e3;

        public static final int item_simulation_test_title=0x7f0504e0;

        public static final int item_simulation_test_vipprice=0x7f0504e2;

        public static final int item_single_issue_btn_kyfx=0x7f05042c;

        public static final int item_single_issue_btn_spjx=0x7f05042b;

        public static final int item_single_issue_ckjx=0x7f050427;

        public static final int item_single_issue_iv_tm=0x7f05041e;

        public static final int item_single_issue_ll_answer=0x7f050420;

        public static final int item_single_issue_ll_xx=0x7f05041f;

        public static final int item_single_issue_spjx=0x7f05042a;

        public static final int item_single_issue_tj=0x7f050425;

        public static final int item_single_issue_tv_stjc=0x7f050428;

        public static final int item_single_issue_tv_tj=0x7f050426;

        public static final int item_single_issue_tv_tm=0x7f05041d;

        public static final int item_single_issue_tv_tx=0x7f05041b;

        public static final int item_single_issue_tv_wdda=0x7f050424;

        public static final int item_single_issue_tv_xh=0x7f05041c;

        public static final int item_single_issue_tv_zqda=0x7f050422;

        public static final int item_single_issue_wdda=0x7f050423;

        public static final int item_single_issue_wv_jx=0x7f050429;

        public static final int item_single_issue_zqda=0x7f050421;

        public static final int item_sys_msg_tv_content=0x7f0504e6;

        public static final int item_sys_msg_tv_time=0x7f0504e7;

        public static final int item_sys_msg_tv_title=0x7f0504e5;

        public static final int item_teach_recommend_ivimg=0x7f0504e9;

        public static final int item_teach_recommend_ll=0x7f0504e8;

        public static final int item_teach_recommend_tvcourse=0x7f0504eb;

        public static final int item_teach_recommend_tvinfo=0x7f0504ec;

        public static final int item_teach_recommend_tvname=0x7f0504ea;

        public static final int item_tearec_detbook_iv=0x7f0504ed;

        public static final int item_test_errcor_iv=0x7f0504ee;

        public static final int item_test_errcor_tv=0x7f0504ef;

        public static final int item_vip_practice_mode_btn_kyfx=0x7f05043e;

        public static final int item_vip_practice_mode_btn_spjx=0x7f05043d;

        public static final int item_vip_practice_mode_ckjx=0x7f050439;

        public static final int item_vip_practice_mode_iv_tm=0x7f050430;

        public static final int item_vip_practice_mode_ll_answer=0x7f050432;

        public static final int item_vip_practice_mode_ll_xx=0x7f050431;

        public static final int item_vip_practice_mode_spjx=0x7f05043c;

        public static final int item_vip_practice_mode_tj=0x7f050437;

        public static final int item_vip_practice_mode_tv_stjc=0x7f05043a;

        public static final int item_vip_practice_mode_tv_tj=0x7f050438;

        public static final int item_vip_practice_mode_tv_tm=0x7f05042f;

        public static final int item_vip_practice_mode_tv_tx=0x7f05042d;

        public static final int item_vip_practice_mode_tv_wdda=0x7f050436;

        public static final int item_vip_practice_mode_tv_xh=0x7f05042e;

        public static final int item_vip_practice_mode_tv_zqda=0x7f050434;

        public static final int item_vip_practice_mode_wdda=0x7f050435;

        public static final int item_vip_practice_mode_wv_jx=0x7f05043b;

        public static final int item_vip_practice_mode_zqda=0x7f050433;

        public static final int item_vip_questions_group_btnbuy=0x7f0504f4;

        public static final int item_vip_questions_group_tvbuy=0x7f0504f1;

        public static final int item_vip_questions_group_tvfhyj=0x7f0504f3;

        public static final int item_vip_questions_group_tvhyj=0x7f0504f2;

        public static final int item_vip_questions_group_tvtitle=0x7f0504f0;

        public static final int item_vip_questions_item_btn=0x7f0504f6;

        public static final int item_vip_questions_item_tv=0x7f0504f5;

        public static final int item_vipque_chapter_group_btn=0x7f0504fa;

        public static final int item_vipque_chapter_group_iv=0x7f0504f8;

        public static final int item_vipque_chapter_group_ll=0x7f0504f7;

        public static final int item_vipque_chapter_group_tv=0x7f0504f9;

        public static final int item_vipque_chapter_item_btn=0x7f0504fc;

        public static final int item_vipque_chapter_item_tv=0x7f0504fb;

        public static final int lLayout_bg=0x7f0505be;

        public static final int lLayout_content=0x7f0505bc;

        public static final int la_ll_majors=0x7f0504fd;

        public static final int la_ll_pros=0x7f0504ff;

        public static final int la_lv_majors=0x7f0504fe;

        public static final int la_lv_pros=0x7f050500;

        public static final int learn_forum_wv_web=0x7f0500e3;

        public static final int learn_rcd_iv_ksjl=0x7f0500ec;

        public static final int learn_rcd_iv_scjl=0x7f0500e6;

        public static final int learn_rcd_iv_spjl=0x7f0500f2;

        public static final int learn_rcd_iv_tkjl=0x7f0500e9;

        public static final int learn_rcd_iv_ztbj=0x7f0500ef;

        public static final int learn_rcd_rl_ksjl=0x7f0500ea;

        public static final int learn_rcd_rl_scjl=0x7f0500e4;

        public static final int learn_rcd_rl_spjl=0x7f0500f0;

        public static final int learn_rcd_rl_tkjl=0x7f0500e7;

        public static final int learn_rcd_rl_ztbj=0x7f0500ed;

        public static final int learn_rcd_tv_ksjl=0x7f0500eb;

        public static final int learn_rcd_tv_scjl=0x7f0500e5;

        public static final int learn_rcd_tv_spjl=0x7f0500f1;

        public static final int learn_rcd_tv_tkjl=0x7f0500e8;

        public static final int learn_rcd_tv_ztbj=0x7f0500ee;

        public static final int left_item_name=0x7f050501;

        public static final int login_btn_next=0x7f0500f7;

        public static final int login_et_name=0x7f0500f4;

        public static final int login_et_pwd=0x7f0500f6;

        public static final int login_tv_forget=0x7f0500f8;

        public static final int login_tv_name=0x7f0500f3;

        public static final int login_tv_pwd=0x7f0500f5;

        public static final int login_tv_regist=0x7f0500f9;

        public static final int lxtk_down_lv=0x7f0502c3;

        public static final int lxtk_no_down_lv=0x7f050442;

        public static final int main_content=0x7f0500fa;

        public static final int main_footbar_infor=0x7f050597;

        public static final int main_footbar_iv_infor=0x7f050598;

        public static final int main_footbar_iv_my=0x7f05059b;

        public static final int main_footbar_iv_study=0x7f050595;

        public static final int main_footbar_my=0x7f05059a;

        public static final int main_footbar_study=0x7f050594;

        public static final int main_footbar_tv_infor=0x7f050599;

        public static final int main_footbar_tv_my=0x7f05059c;

        public static final int main_footbar_tv_study=0x7f050596;

        public static final int manualOnly=0x7f050004;

        public static final int module_exam_elv=0x7f050102;

        public static final int msg_content=0x7f050101;

        public static final int msg_rl_my_msg=0x7f0500fb;

        public static final int msg_rl_sys_msg=0x7f0500fe;

        public static final int msg_tv_my_msg=0x7f0500fc;

        public static final int msg_tv_sys_msg=0x7f0500ff;

        public static final int msg_v_my_msg=0x7f0500fd;

        public static final int msg_v_sys_msg=0x7f050100;

        public static final int my_coll_lv=0x7f050104;

        public static final int my_coll_tv_title=0x7f050103;

        public static final int my_mistake_ilv=0x7f050109;

        public static final int my_mistake_iv_xzkm=0x7f050107;

        public static final int my_mistake_prsv=0x7f050108;

        public static final int my_mistake_rl_xzkm=0x7f050105;

        public static final int my_mistake_tv_xzkm=0x7f050106;

        public static final int my_wallet_btn_recharge=0x7f05010b;

        public static final int my_wallet_ilv=0x7f05010c;

        public static final int my_wallet_tv_balance=0x7f05010a;

        public static final int myaddr_ilv_shdi=0x7f05010d;

        public static final int myaly_btn=0x7f05010f;

        public static final int myaly_et=0x7f05010e;

        public static final int mycoll_details_da=0x7f050118;

        public static final int mycoll_details_dtk=0x7f050115;

        public static final int mycoll_details_itv_card=0x7f050114;

        public static final int mycoll_details_itv_da=0x7f050117;

        public static final int mycoll_details_iv_left=0x7f050112;

        public static final int mycoll_details_iv_right=0x7f050119;

        public static final int mycoll_details_ll=0x7f050110;

        public static final int mycoll_details_ll_answer=0x7f050116;

        public static final int mycoll_details_ll_card=0x7f050113;

        public static final int mycoll_details_vp=0x7f050111;

        public static final int mymsg_deta_btn_ok=0x7f050127;

        public static final int mymsg_deta_et_edit=0x7f050126;

        public static final int mymsg_deta_igv=0x7f050124;

        public static final int mymsg_deta_ilv=0x7f050125;

        public static final int mymsg_deta_iv_eva=0x7f050120;

        public static final int mymsg_deta_iv_img=0x7f05011c;

        public static final int mymsg_deta_iv_zan=0x7f050123;

        public static final int mymsg_deta_prlv=0x7f05011b;

        public static final int mymsg_deta_tv_con=0x7f05011f;

        public static final int mymsg_deta_tv_eva=0x7f050121;

        public static final int mymsg_deta_tv_nick=0x7f05011d;

        public static final int mymsg_deta_tv_time=0x7f05011e;

        public static final int mymsg_deta_tv_zan=0x7f050122;

        public static final int mymsg_deta_viewswitcher=0x7f05011a;

        public static final int offdata_analysis_tv_hgfs=0x7f05012a;

        public static final int offdata_analysis_tv_ksms=0x7f050131;

        public static final int offdata_analysis_tv_lx=0x7f05012d;

        public static final int offdata_analysis_tv_lxms=0x7f050130;

        public static final int offdata_analysis_tv_nf=0x7f050129;

        public static final int offdata_analysis_tv_sj=0x7f05012b;

        public static final int offdata_analysis_tv_tgjg=0x7f05012f;

        public static final int offdata_analysis_tv_title=0x7f050128;

        public static final int offdata_analysis_tv_zf=0x7f05012e;

        public static final int offdata_analysis_tv_zg=0x7f05012c;

        public static final int offdata_analysis_web=0x7f050132;

        public static final int offline_data_content=0x7f050139;

        public static final int offline_data_rl_wxz=0x7f050133;

        public static final int offline_data_rl_yxz=0x7f050136;

        public static final int offline_data_tv_wxz=0x7f050134;

        public static final int offline_data_tv_yxz=0x7f050137;

        public static final int offline_data_v_wxz=0x7f050135;

        public static final int offline_data_v_yxz=0x7f050138;

        public static final int offline_practice_mode_da=0x7f05014e;

        public static final int offline_practice_mode_dtk=0x7f05014b;

        public static final int offline_practice_mode_img_kkpy=0x7f05013f;

        public static final int offline_practice_mode_img_more=0x7f050145;

        public static final int offline_practice_mode_img_sc=0x7f050142;

        public static final int offline_practice_mode_itv_card=0x7f05014a;

        public static final int offline_practice_mode_iv_left=0x7f050148;

        public static final int offline_practice_mode_iv_right=0x7f05014f;

        public static final int offline_practice_mode_ivda=0x7f05014d;

        public static final int offline_practice_mode_ll=0x7f05013a;

        public static final int offline_practice_mode_ll_answer=0x7f05014c;

        public static final int offline_practice_mode_ll_card=0x7f050149;

        public static final int offline_practice_mode_ll_kkpy=0x7f05013e;

        public static final int offline_practice_mode_ll_more=0x7f050144;

        public static final int offline_practice_mode_ll_sc=0x7f050141;

        public static final int offline_practice_mode_ll_top=0x7f05013b;

        public static final int offline_practice_mode_tv_back=0x7f05013d;

        public static final int offline_practice_mode_tv_kkpy=0x7f050140;

        public static final int offline_practice_mode_tv_more=0x7f050146;

        public static final int offline_practice_mode_tv_num=0x7f05013c;

        public static final int offline_practice_mode_tv_sc=0x7f050143;

        public static final int offline_practice_mode_vp=0x7f050147;

        public static final int offline_test_mode_da=0x7f050158;

        public static final int offline_test_mode_dtk=0x7f050155;

        public static final int offline_test_mode_itv_card=0x7f050154;

        public static final int offline_test_mode_itv_da=0x7f050157;

        public static final int offline_test_mode_iv_left=0x7f050152;

        public static final int offline_test_mode_iv_right=0x7f050159;

        public static final int offline_test_mode_ll=0x7f050150;

        public static final int offline_test_mode_ll_answer=0x7f050156;

        public static final int offline_test_mode_ll_card=0x7f050153;

        public static final int offline_test_mode_vp=0x7f050151;

        public static final int overcome_diff_elv=0x7f05015a;

        public static final int overdiff_chapter_elv=0x7f05015b;

        public static final int overdiff_practice_da=0x7f050170;

        public static final int overdiff_practice_dtk=0x7f05016d;

        public static final int overdiff_practice_img_kkpy=0x7f050161;

        public static final int overdiff_practice_img_more=0x7f050167;

        public static final int overdiff_practice_img_sc=0x7f050164;

        public static final int overdiff_practice_itv_card=0x7f05016c;

        public static final int overdiff_practice_itv_da=0x7f05016f;

        public static final int overdiff_practice_iv_left=0x7f05016a;

        public static final int overdiff_practice_iv_right=0x7f050171;

        public static final int overdiff_practice_ll=0x7f05015c;

        public static final int overdiff_practice_ll_answer=0x7f05016e;

        public static final int overdiff_practice_ll_card=0x7f05016b;

        public static final int overdiff_practice_ll_kkpy=0x7f050160;

        public static final int overdiff_practice_ll_more=0x7f050166;

        public static final int overdiff_practice_ll_sc=0x7f050163;

        public static final int overdiff_practice_ll_top=0x7f05015d;

        public static final int overdiff_practice_tv_back=0x7f05015f;

        public static final int overdiff_practice_tv_kkpy=0x7f050162;

        public static final int overdiff_practice_tv_more=0x7f050168;

        public static final int overdiff_practice_tv_num=0x7f05015e;

        public static final int overdiff_practice_tv_sc=0x7f050165;

        public static final int overdiff_practice_vp=0x7f050169;

        public static final int person_center_iv_sex=0x7f050446;

        public static final int person_center_ll_member=0x7f050447;

        public static final int person_center_ll_message=0x7f050444;
    }
}
