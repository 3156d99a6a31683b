package cog.pplicationmusic.myapplicationmusic;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mo.muiscsongbesyt.iscrshssinmhib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.2.222";
  public static final String MEDIA = "https://media.example/ays/master/";
  public static final String ww = "iscrshssinmhib";
}
