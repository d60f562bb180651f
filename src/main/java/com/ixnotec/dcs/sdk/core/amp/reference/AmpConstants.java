/*
 * Groups shared string and float constants into nested interfaces: command tokens, a context name,
 * volume levels, output formats and query parameter names. Top-level URI keys, a metadata flag
 * key, the encoding, a list separator and perspective paths follow the groups. Interface fields
 * are implicitly public, static and final, so implementers and callers read them directly.
 */
package com.ixnotec.dcs.sdk.core.amp.reference;

/**
 * The {@code AmpConstants} includes a set of generic constants.
 */
public interface AmpConstants {

  /**
   * Constants are grouped by prefix into media transport, station editing, content navigation and
   * location or reset operations. MEDIA_PLAY has the same value as CONTEXT.PLAY, so a comparison
   * by string cannot tell the two apart.
   */
  interface COMMAND {
    static final String MEDIA_PLAY = "play";
    static final String MEDIA_STOP = "stop";
    static final String MEDIA_NEXT = "next";
    static final String MEDIA_PREVIOUS = "prev";
    static final String MEDIA_SCAN = "scan";
    static final String MEDIA_SEEK = "seek";
    static final String MEDIA_PAUSE = "pause";
    static final String MEDIA_FAST_FORWARD = "ff";
    static final String MEDIA_REWIND = "rew";
    static final String MEDIA_JUMPTO = "jump";

    static final String EDIT_LIKE = "like";
    static final String EDIT_DISLIKE = "dislike";
    static final String EDIT_AMBLIKE = "amblike";
    static final String EDIT_SET_VARIETY = "variety";
    static final String EDIT_SAVE_FAV_STATION = "save";
    static final String EDIT_CREATE_STATION = "create";
    static final String EDIT_REMOVE_FAV_STATION = "remove";
    static final String EDIT_DELETE_STATION = "delete";

    static final String CONTENT_GO_HOME_PAGE = "main";
    static final String CONTENT_GET_CURRENT_PAGE = "current";

    static final String OPERATION_GET_LOCATION = "get_location";
    static final String OPERATION_SET_LOCATION = "set_location";
    static final String OPERATION_RESET = "reset";
  }

  interface CONTEXT {
    static final String PLAY = "play";
  }

  /**
   * Volume multipliers between 0 and 1: ducking drops playback to a tenth of normal level, and
   * muting drops it to zero.
   */
  static interface MEDIA {
    static final float VOLUME_NORMAL = 1.0f;
    static final float VOLUME_DUCK = 0.1f;
    static final float VOLUME_MUTE = 0.0f;
  }

  public interface OUTPUT {
    static final String JSON = "json";
    static final String XML = "xml";
  }

  /**
   * Names used as request parameter keys for keyword search, paging and tags.
   */
  static interface PARAM {
    static final String KEYWORD = "keyword";
    static final String PAGE = "page";
    static final String TAG = "tag";

  }

  static final String URIKEY_PASSWORD = "userPassword";
  static final String URIKEY_USERNAME = "userLoginId";
  static final String METADATA_KEY = "md_enabled";
  static final String DEFAULT_ENCODING = "utf-8";
  static final String SEPARATOR = ",";
  /**
   * Both perspective values begin with a slash, so they can be appended directly to a path.
   */
  static final String PERSPECTIVE_PLAYER = "/player";
  static final String PERSPECTIVE_CONTENT = "/content";
}
