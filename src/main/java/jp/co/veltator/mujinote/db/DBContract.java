/*
 * Holds the schema of the memo store as string constants: table and column names, SQL that creates
 * and drops the memos table, and an insert of sample diary entries. The helper and query classes
 * build their SQL from these names.
 */
package jp.co.veltator.mujinote.db;

import android.provider.BaseColumns;

public final class DBContract {
    /**
     * Implementing BaseColumns supplies the _ID constant, which names the autoincrement key
     * declared in CREATE_TABLE.
     */
    public abstract static class Memos implements BaseColumns {

        public static final String TABLE_NAME = "memos";
        /**
         * Integer position a memo belongs to; lists and bulk deletes select rows by this value.
         */
        public static final String COLUMN_FRAGMENT_ID = "fragment_id";
        public static final String COLUMN_BODY = "body";
        /**
         * Both timestamps hold milliseconds from Date.getTime(), stored as integers.
         */
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        /**
         * Text path that may be NULL; the migration and addItem inserts never set it.
         */
        public static final String COLUMN_PHOTO_PATH = "photo_path";

        /**
         * With autoincrement on _id, ids of deleted memos are not handed out again.
         */
        public static final String CREATE_TABLE = "create table " + TABLE_NAME +" (_id integer primary key autoincrement, "
                + COLUMN_FRAGMENT_ID + " integer, "
                + COLUMN_BODY + " text, "
                + COLUMN_CREATED_AT +" integer, "
                + COLUMN_UPDATED_AT + " integer, "
                + COLUMN_PHOTO_PATH + " text"
                +")";
        /**
         * 'if exists' lets the drop succeed even when the table was never created.
         */
        public static final String DROP_TABLE = "drop table if exists " + TABLE_NAME;

        // サンプルのメモデータ
        public static final String INIT_TABLE = "insert into memos ( fragment_id, created_at, body, updated_at, photo_path) values "
                + "(0 , 1455807600000 , '今日は楽しい私わたしたちの入学式があって校長先生を始め諸しょ先生方の注意を受けました。私はいろいろな注意を頭にしっかり入れて広島県立広島第一高等女学校の生徒として恥はずかしくない態度を取って、今日からだれにも負けないよう学業に励はげもうと決心しました。', 1455891538296, null ),"
                + "(0 , 1456585200000 , '今日も一校時は防空訓練がありました。昨日の注意をしっかり守って訓練致いたしました。第二校時の始めにまだ警戒警報けいかいけいほうが発令していないのにB29が広島上空に来襲らいしゅうしてきました。\n（略）｛花子さんが日記をつけた4月6日から7月15日までの101日間のうち、32日もの日記に空襲警報くうしゅうけいほうが発令したと書き残しています。｝', 1456541538296, null ),"
                + "(1 , 1457708400000 , '今日一二校時は裁縫さいほうでモンペの型を取りました。私は早くモンペを作りたくてたまりません。', 1456761538296, null ),"
                + "(1 , 1457881200000 , '今日は日曜日でしたが私たちは道路清掃作業どうろせいそうさぎょうでした。今日はかわら、木などを運んだり、土地を平にしたり致しました。人にシャベルをかしてもらって、モッコに砂すなをいれてあげていると、土の下から大きな煉瓦れんがが出てきましたので、佐藤さん、鈴木さんたちと一緒いっしょに力を合わせて煉瓦をほりのけました。掘ほった後を見ますと、ちょうどそこはアリの巣でした。私はかわいそうに思いました。アリ一匹ぴき一匹がアリに卵を一つずつ持ってちりぢりばらばらに逃にげていました。その様子を見てアリはやっぱりえらいなあと思いました。', 1457891538296, null ),"
                + "(1 , 1457967600000 , '今日は麦刈かりがありました。私たちは原村へ麦刈りに行きました。はじめは10人ばかりでキャベツのいらない葉を鎌かまでおとす作業を致しました。お昼まで、汗あせをながしながらみんな一生懸命いっしょうけんめいに作業をしました。いつのまにかお昼がきたのでお弁当をたべました。お腹なかがすいていたので大変おいしくありました。', 1458019293628, null ),"
                + "(2 , 1460041200000 , '制服は去年までは白色でしたが、今年は白色ではなくて国防色かネズミ色のような布で制服を作るようになりました。それは何故かと申しますと、敵機来襲てききらいしゅうの時、白いものは目標になりやすいので、今年は国防色かネズミ色にしたのだそうです。それで、今日、制服の型紙を取りました。', 1460048939650, null ),"
                + "(4 , 1460127600000 , '今日、実業の時間に高橋先生がお休みになられたので、伊藤先生が指導してくださった。実業の時間に先生が一人ずつ呼よばれて、自分の将来しょうらいの希望をお問いになられた。私は先生になりたいと今では思っております。その気持ちで一生懸命勉強に励もうと思います。', 1460180136589, null )";
    }
}
