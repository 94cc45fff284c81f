package com.renmefen.funnysounds.topmelodies2017.models;

/**
 * Per-clip play state handed to each Clip; PlayerFragment creates one for every slot.
 */
public class PlayClip {

}
