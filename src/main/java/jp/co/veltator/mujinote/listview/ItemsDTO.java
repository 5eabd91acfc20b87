/*
 * Mutable holder for one memo: row id, body text, photo path and an owning fragment id. Setters
 * store their values unchecked, and the list adapter and database code read them back through the
 * getters.
 */
package jp.co.veltator.mujinote.listview;

/**
 * メモ一件分のデータ
 */
public class ItemsDTO {

    private int _id;
    private String body;
    private String photoPath;
    private int fragmentId;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }
}
