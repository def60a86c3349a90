package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

import java.util.List;

/**
 * 家庭作业-解析内容 主页面 列表数据Bean
 * 网络返回json数据转换为该Bean对象
 * {
 * "chance":"30",
 * "rightNum":1,
 * "items":[{"name":"keyboarding","answer":"键盘操作","id":"15","isTrue":0},{"name":"Can you tell me where you like to store or draw?","answer":"你能告诉我你喜欢把我的词典存储或画在哪里吗？","id":"1","isTrue":0},{"name":"Do you like drawing?","answer":"你喜欢画画吗？","id":"2","isTrue":1},{"name":"How do you learn keyboarding?","answer":"您如何学习键盘输入？","id":"3","isTrue":0},{"name":"What color do you want me to make it?","answer":"你想让我做成什么颜色？","id":"4","isTrue":0},{"name":"I remember you liked to draw when you were younger.","answer":"我记得你小时候喜欢画画。","id":"5","isTrue":0},{"name":"Keyboarding is hard for a kid,I can't draw it hard.","answer":"键盘输入对小孩子来说很难,我画不出来了。","id":"6","isTrue":0},{"name":"but we can do it.","answer":"但我们可以做到这一点。","id":"7","isTrue":0},{"name":"dialogue","answer":"小地图","id":"8","isTrue":0},{"name":"I'm not good at art but music can inspire me .I like music.And what's your favorite music?","answer":"我不擅长艺术,但音乐可以激励我。我喜欢音乐。你最喜欢的音乐是什么?","id":"9","isTrue":0},{"name":"My favorite kind of music is rock.I play the drums and sing.","answer":"我最喜欢的音乐类型是摇滚。我演奏鼓和唱歌。","id":"10","isTrue":0},{"name":"Will i be a popular star?","answer":"我会成为一个受欢迎的明星吗?","id":"11","isTrue":0},{"name":"Pu Shu said you like to pay attention in class and sometimes you draw in the paper.","answer":"朴淑说课堂上你总爱打瞌睡,你就在纸上画画。","id":"12","isTrue":0},{"name":"Last year,our class won second place in the dancer competition","answer":"去年,我们班赢得了第二名的舞者比赛","id":"13","isTrue":0},{"name":"I was only,a dancer,but Tony was the singer.","answer":"我只是,一个舞者,而托尼是歌手。","id":"14","isTrue":0}],
 * "errorNum":29,
 * "allNum":30,
 * "name":"单元测试1",
 * "answer_id":"3"
 * }
 * <p/>
 * 我是否已经收藏
 * <p/>
 * <p/>
 * answer_id：
 * 答题表id，如果此条数据是已提交状态的试题，这里有 answer_id 参数。而收藏接口的id 参数依旧是audio_id，不要用answer_id 参数的值！！！
 */

public class EnglishParsingenBean extends BaseIdNameBean {

    /**
     * <p>
     * answer	String	答案  (废弃，见root answer)
     * id	String	试题id
     * isTrue	Int	是否正确，0错，1对
     * name	String	题目内容
     * userTime	String	答题用时
     * sendTime	String	答题时间
     * <p>
     * <p>
     * userTime	String	答题用时
     * sendTime	String	答题时间，例如：“2015-05-11 10:09:14”
     * items	Array	试题数组，如 [{"name": "快了!", "answer": "Soon!", "id": "4", "isTrue": 0},{"name": "不要告诉我答案!", "answer": "What's the answer?", "id": "5","isTrue": 0},{"name": "不要告诉我答案!", "answer": "What's the answer?","id": "6","isTrue": 0}]
     * <p>
     * isCollect	String	是否已收藏：0否，1是
     * audio_id	String	试题id
     * allNum	String	试题总数
     * errorNum	String	错误数
     * answer_id	String	试卷id，使用收藏功能时参数为audio_id
     */

    public String isCollect;
    /**
     * allNum, rightNum and chance are all text; parse before arithmetic.
     */
    public String allNum;
    /**
     * In the sample allNum 30 equals rightNum 1 plus errorNum 29, so errorNum, with no field here,
     * is allNum minus rightNum.
     */
    public String rightNum;
    /**
     * Present only for submitted papers, so it may be null; favorite calls take audio_id.
     */
    public String answer_id;
    public String audio_id;
    /**
     * userTime is the time spent; sendTime below is "yyyy-MM-dd HH:mm:ss" text.
     */
    public String userTime;
    //      chance 剩余次数
    public String chance;
    public String sendTime;
    /**
     * The sample holds 15 items against allNum 30, so items.size() is not the question total.
     */
    public List<EnglishParsingenListBean> items;//正确和错误的testlist  答案解析的列表

}
