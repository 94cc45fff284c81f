package com.renmefen.funnysounds.topmelodies2017.models;

/**
 * One grid entry: its position in the clip list, its name string, raw sound and note image.
 */
public class Clip {

	/**
	 * Must equal the clip's index in the fragment's clip list, since playing looks it up there.
	 */
	private int id;
	/**
	 * name, sound and image are resource ids, not text or data.
	 */
	private int name;
	private int sound;
	private int image;
	private PlayClip playClip;

	public Clip(int id, int name, int sound, int image, PlayClip playClip) {
		this.id = id;
		this.name = name;
		this.sound = sound;
		this.image = image;
		this.playClip = playClip;
	}

	public int getId() {
		return id;
	}

	public int getName() {
		return name;
	}

	public int getSound() {
		return sound;
	}

	public int getImage() {
		return image;
	}
}
