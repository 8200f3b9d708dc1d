package com.example.unity;

/**
 * Holds one circle post as it appears in a list: id, title, text and circle name, counts for
 * comments (pinglun) and likes (zan) as strings, the poster's image and nicknames, a sum, and up
 * to three picture sources in src1 to src3. Callers fill it through the setters.
 */
public class CircleItem {
	private String id;
	private String title;
	private String jianshao;
	private String circlename;
	private String pinglun;
	private String zan;
	private String image;
	private String nickname;
	private String nickname1;
	private int sum;
	private String src1;
	private String src2;
	private String src3;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getJianshao() { return jianshao; }
	public void setJianshao(String jianshao) { this.jianshao = jianshao; }
	public String getCirclename() { return circlename; }
	public void setCirclename(String circlename) { this.circlename = circlename; }
	public String getPinglun() { return pinglun; }
	public void setPinglun(String pinglun) { this.pinglun = pinglun; }
	public String getZan() { return zan; }
	public void setZan(String zan) { this.zan = zan; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	/**
	 * nickname1 has a getter but no setter in this class.
	 */
	public String getNickname1() { return nickname1; }
	public int getSum() { return sum; }
	public void setSum(int sum) { this.sum = sum; }
	public String getSrc1() { return src1; }
	public void setSrc1(String src1) { this.src1 = src1; }
	public String getSrc2() { return src2; }
	public void setSrc2(String src2) { this.src2 = src2; }
	public String getSrc3() { return src3; }
	public void setSrc3(String src3) { this.src3 = src3; }
	@Override
	public String toString() {
		// Covers only id, title, circlename, nickname, sum and image; the text, counts and picture
		// sources are left out.
		return "CircleItem [id=" + id + ", title=" + title + ", circlename=" + circlename
				+ ", nickname=" + nickname + ", sum=" + sum + ", image=" + image + "]";
	}
}
