/*
 * A plain data holder for one album entry; MyAlbumAdapter reads only its file path.
 */
package com.pelbevex.camera1080.editor.modern;

/** One saved picture of the album. */
public class ImageModern {
    private int id;
    private long createTime;
    private String filePath;
    private String fileName;

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The path that Glide loads into the album cell.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
