/*
 * Holds one shared MediaRecorder and MediaPlayer for the app, plus flags and the location of the
 * single message file that both of them use. The audio format preference
 * "prefSETTINGS_AUDIOFORMAT" (default ".AMR") serves as both the file extension and the selector
 * of the recorder's output format, so prepareMediaRecorder, prepareMediaPlayer and deleteMessage
 * all resolve to the same file. When either prepare method fails, it sets the failing instance to
 * null. Its next call goes through get_MyRecorder or get_MyMediaPlayer, which build a fresh
 * instance before use.
 */
package com.norvatec.speak2mail.core;

import android.app.Application;
import android.media.MediaPlayer;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class clsApplicationCore extends Application{
  
  private String sProductVersion = "com.norvatec.speak2mail.ZERO";
  /**
   * The file name is appended directly to this path, so it must end with a path separator.
   */
  private String myStoragePath = "/sdcard/.speak2mail-ZERO/";
  private String myMessageFileName = "message";
  
  /**
   * These two flags are only stored and read here; callers set them to track playback and
   * recording state.
   */
  private boolean bFinishedPlaying = true;
  private boolean bRecording = false;
  
  /**
   * Created eagerly, and recreated by the getters below after a failure has nulled it.
   */
  private android.media.MediaRecorder myRecorder = new  android.media.MediaRecorder();
  private android.media.MediaPlayer myMediaPlayer = new android.media.MediaPlayer();
  
  
  //-------------------------------------------------------------------------
  public clsApplicationCore(){
    //log the recorder and player
    android.util.Log.i("MyApplication", "new myRecorder=" + myRecorder.toString());
    android.util.Log.i("MyApplication", "new myMediaPlayer=" + myMediaPlayer.toString());
    //check for succsessfull instantiation
    if( (myRecorder==null) || (myMediaPlayer==null) ){
      Toast.makeText(this, this.getString(R.string.stringMRECORDERPLAYER_ERROR),Toast.LENGTH_SHORT).show();
    }
  }
  
  
  /**
   * Returns true only when external storage is mounted and the directory already exists or mkdirs
   * creates it; if storage is unmounted, it returns false without touching the file system.
   */
  protected boolean createPath(){
    boolean bres = false;
    String state = android.os.Environment.getExternalStorageState();
    if(state.equals(android.os.Environment.MEDIA_MOUNTED)){
      File f =  new File(myStoragePath);
      bres = f.exists();
      if (!bres) bres = f.mkdirs();
    }
    return bres;
  }  
  
  //getters and setters
  public void set_sProductVersion(String sProdVers) {
    this.sProductVersion = sProdVers;
  }
  public String get_sProductVersion() {
    return sProductVersion;
  }  
  public void set_bRecording(boolean bRecording) {
    this.bRecording = bRecording;
  }
  public boolean isbRecording() {
    return bRecording;
  }
  public void set_bFinishedPlaying(boolean bFinPlaying) {
    bFinishedPlaying = bFinPlaying;
  }
  
  public boolean isbFinishedPlaying() {
    return bFinishedPlaying;
  }  
  
  public String get_MyStoragePath() {
    return myStoragePath;
  }
  
  public void set_MyStoragePath(String myStoragePath) {
    this.myStoragePath = myStoragePath;
  }
  
  /**
   * Lazily rebuilds the recorder after a failed prepare has set it to null.
   */
  public android.media.MediaRecorder get_MyRecorder() {
    if (myRecorder == null) {
      //lets try to instantiate
      myRecorder = new android.media.MediaRecorder();
      if (myRecorder == null) {
        //still fails
        Toast.makeText(this, this.getString(R.string.stringMRECORDERPLAYER_ERROR),Toast.LENGTH_SHORT).show();
      }
    }
    return myRecorder;
  }
  
  public MediaPlayer get_MyMediaPlayer() {
    if (myMediaPlayer == null) {
      //lets try to instantiate
      myMediaPlayer = new MediaPlayer();
      if (myMediaPlayer == null) {
        //still fails
        Toast.makeText(this, this.getString(R.string.stringMRECORDERPLAYER_ERROR),Toast.LENGTH_SHORT).show();
      }
    }
    return myMediaPlayer;
  }
  
  
  public String getMyMessageFileName() {
    return myMessageFileName;
  }
  
  public void setMyMessageFileName(String myMessageFileName) {
    this.myMessageFileName = myMessageFileName;
  }  
  
  /**
   * For example, with the defaults this gives "/sdcard/.speak2mail-ZERO/" + "message" + ".AMR" =
   * "/sdcard/.speak2mail-ZERO/message.AMR".
   */
  public String getMyMessageFullPath(){
    String mysAudioFormat = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("prefSETTINGS_AUDIOFORMAT", ".AMR");
    return this.myStoragePath + this.myMessageFileName + mysAudioFormat;
  }
  
  //-----------------------------------------------------------------------------------

  
  public boolean prepareMediaRecorder(){
    // Starts true; any failure below clears it.
    boolean bRes = true; 
    boolean bPathAvailable = createPath();
    if (bPathAvailable) {
      
      String mysAudioFormat = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("prefSETTINGS_AUDIOFORMAT", ".AMR");
      
      //prepare MediaRecorder; a recorder dropped by an earlier failure is replaced first
      get_MyRecorder();
      try {
        // MediaRecorder requires this order: audio source, then output format, then encoder, then
        // output file, and prepare last.
        myRecorder.setAudioSource(android.media.MediaRecorder.AudioSource.MIC);
        //set based on user setting
        if (".MP4".equals(mysAudioFormat)) {
          myRecorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.MPEG_4);
          myRecorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.DEFAULT); 
        }
        else if (".3GP".equals(mysAudioFormat)) {
          myRecorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.THREE_GPP);
          myRecorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.DEFAULT); 
        }
        else {
          //AMR is default
          myRecorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.AMR_NB);
          myRecorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AMR_NB);
        }
        // This matches getMyMessageFullPath exactly, so playback and deletion find the recorded
        // file.
        myRecorder.setOutputFile(this.myStoragePath + this.myMessageFileName + mysAudioFormat);           
      } catch(Exception e) {
        e.printStackTrace();
        // Dropping the recorder makes the next get_MyRecorder call create a new one instead of
        // reusing a recorder left in an error state.
        myRecorder=null;
        bRes = false;
        return bRes;
      }
      try {
        myRecorder.prepare();
      } catch (IllegalStateException e) {
        e.printStackTrace();
        myRecorder=null;
        bRes = false;
      } catch (IOException e) {
        e.printStackTrace();
        myRecorder=null;
        bRes = false;
      }
      
    } else {
      //storage path not available
      Toast.makeText(this, this.getString(R.string.stringSDCARD_CANNOT_ACCESS),Toast.LENGTH_SHORT).show();
      bRes = false;
    }
    return bRes;
  }
  
  
  //--------------------------------------------------------------------------------------------    
  public boolean prepareMediaPlayer() {
    // Becomes true only after both setDataSource and prepare succeed.
    boolean bRes = false;
    String sMessageFullPath = getMyMessageFullPath();
    File fileMessage = new File(sMessageFullPath);
    // With no recorded file for the current format, the user is asked to record first and false is
    // returned.
    if (fileMessage.exists()){
      //message exists; a player dropped by an earlier failure is replaced first
      get_MyMediaPlayer();
      try {
        android.util.Log.i("myApp", "myMediaPlayer=" + myMediaPlayer.toString());
        // reset returns a previously used player to the idle state, which setDataSource requires.
        myMediaPlayer.reset();
      } catch (Exception e) {
        e.printStackTrace();
        myMediaPlayer = null;
      }            
      try {
        myMediaPlayer.setDataSource(sMessageFullPath);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        myMediaPlayer = null;
        // The early returns leave bRes false and the player nulled for recreation on the next
        // call.
        return bRes;
      } catch (IllegalStateException e) {
        e.printStackTrace();
        myMediaPlayer = null;
        return bRes;
      } catch (IOException e) {
        e.printStackTrace();
        myMediaPlayer = null;
        return bRes;
      }
      try {
        myMediaPlayer.prepare();
        bRes = true;
      } catch (IllegalStateException e) {
        e.printStackTrace();
        myMediaPlayer = null;
      } catch (IOException e) {
        e.printStackTrace();
        myMediaPlayer = null;
      }
    } 
    else {
      //message does not exist
      //shows Message to Record first      
      Toast.makeText(this, this.getString(R.string.stringMSG_RECORD_FIRST),Toast.LENGTH_SHORT).show();
    }
    return bRes;
  }
  
  /**
   * get_MyMediaPlayer guarantees an instance exists before isPlaying is queried.
   */
  public boolean isMediaPlayer_playing() {
    boolean bIsPlaying = false;
    //make sure a MediaPlayer is instantiated
    get_MyMediaPlayer();
    bIsPlaying = myMediaPlayer.isPlaying();
    return bIsPlaying;    
  }
  
  
  
  /**
   * Deletes only the file for the currently selected format; a recording made under another format
   * preference is left in place.
   */
  public void deleteMessage() {
    String state = android.os.Environment.getExternalStorageState();
    if(state.equals(android.os.Environment.MEDIA_MOUNTED)){
      File fileRecorderMessage = new File(getMyMessageFullPath());
      fileRecorderMessage.delete();
    } else {
      Toast.makeText(this, this.getString(R.string.stringSDCARD_CANNOT_ACCESS),Toast.LENGTH_SHORT).show();
    }
  }

}
