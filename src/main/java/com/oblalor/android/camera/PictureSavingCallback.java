/*
 * Camera picture callback that turns the captured JPEG bytes into a saved photo. It only acts when
 * the previewer's listener is set and its photo count is below getPhotoRemain. It then decodes the
 * bytes and picks a rotation from cameraFacing, forcedLandscape, lastGravityValues and the
 * bitmap's aspect. It writes a quality-100 JPEG to a timestamped file under the listener's storage
 * path. The file's URI goes to addPhoto, failures go to onCaptureError, and a non-null listener
 * finally gets onCaptureFinished with whether a non-empty file exists.
 */
package com.oblalor.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;

import com.oblalor.android.lib.debug.FileType;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class PictureSavingCallback implements Camera.PictureCallback {
    /**
     * Shared previewer whose cameraListener, cameraFacing, forcedLandscape and lastGravityValues
     * are read on every call; none of them are written here.
     */
    final CameraPreviewer previewer;

    PictureSavingCallback(CameraPreviewer previewer) {
        this.previewer = previewer;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
    	
    	// Becomes true only after the write path leaves a file that exists and is non-empty.
    	boolean success = false;
        // Saving happens only while the taken count is below the max count; otherwise nothing is
        // written and onCaptureFinished still reports false.
        if (previewer.cameraListener != null && previewer.cameraListener.getPhotoCount() < previewer.cameraListener.getPhotoRemain()) {
            try {
                // Building the file or opening the stream can throw; such exceptions skip the
                // write and are reported by the outer catches.
                File file = StorageUtil.getTimestampedFile(previewer.cameraListener.getStoragePath(), FileType.image, "jpg");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                try{
                    // A decode failure yields a null bitmap, so the getWidth call below throws
                    // NullPointerException, which the outer catch turns into an onCaptureError.
                    Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    int w = bitMap.getWidth();
                    int h = bitMap.getHeight();
                    boolean shouldAdjustRotation = false;
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    // Facing value 1 gets its own decision tree; the else branch repeats the same
                    // tests with the portrait default and the y-sign rotations reversed.
                    if(this.previewer.cameraFacing==1) {
                        // Without a gravity reading the choice rests on forcedLandscape alone:
                        // keep the decoded image, or rotate it by -90 degrees.
                        if(this.previewer.lastGravityValues==null) {
                            if(this.previewer.forcedLandscape) {
                                shouldAdjustRotation = false;
                            } else {
                                matrix.setRotate(-90);
                                shouldAdjustRotation = true;
                            }

                        } else if(Math.abs(this.previewer.lastGravityValues[1])<20) {
                            if(this.previewer.lastGravityValues[2]>0) {
                                shouldAdjustRotation = false;
                            } else {
                                matrix.setRotate(180);
                                shouldAdjustRotation = true;
                            }

                        } else if(Math.abs(this.previewer.lastGravityValues[2])<20) {
                            if(this.previewer.lastGravityValues[1]<0){
                                if(w>h){
                                    matrix.setRotate(-90);
                                    shouldAdjustRotation = true;
                                } else {
                                    shouldAdjustRotation = false;
                                }
                            } else {
                                if(w<=h) {
                                    shouldAdjustRotation = false;
                                } else {
                                    matrix.setRotate(90);
                                    shouldAdjustRotation = true;
                                }
                            }
                        } else {
                            // Both components are at least 20 in magnitude, so the larger one
                            // chooses which rule to reuse; equal magnitudes fall to the y rule,
                            // e.g. y -25 and z 25 with a 1600x1200 bitmap rotates it -90.
                            if(Math.abs(this.previewer.lastGravityValues[1])<Math.abs(this.previewer.lastGravityValues[2])) {
                                if(this.previewer.lastGravityValues[2]>0) {
                                    shouldAdjustRotation = false;
                                } else {
                                    matrix.setRotate(180);
                                    shouldAdjustRotation = true;
                                }
                            } else {
                                if(this.previewer.lastGravityValues[1]<0) {
                                    if(w>h){
                                        matrix.setRotate(-90);
                                        shouldAdjustRotation = true;
                                    } else {
                                        shouldAdjustRotation = false;
                                    }
                                } else {
                                    if(w<=h) {
                                        shouldAdjustRotation = false;
                                    } else {
                                        matrix.setRotate(90);
                                        shouldAdjustRotation = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // Same decision order as above, but with no reading the default turn is
                        // +90, and in the y rules negative y turns landscape bitmaps +90 while
                        // positive y turns them -90.
                        if(this.previewer.lastGravityValues == null) {
                            if(this.previewer.forcedLandscape) {
                                shouldAdjustRotation = false;
                            } else {
                                matrix.setRotate(90);
                                shouldAdjustRotation = true;
                            }

                        } else if(Math.abs(this.previewer.lastGravityValues[1])<20) {
                            if(this.previewer.lastGravityValues[2]>0) {
                                shouldAdjustRotation = false;
                            } else {
                                matrix.setRotate(180);
                                shouldAdjustRotation = true;
                            }

                        } else if(Math.abs(this.previewer.lastGravityValues[2])<20) {
                            if(this.previewer.lastGravityValues[1]<0) {
                                if(w<=h) {
                                    shouldAdjustRotation = false;
                                } else {
                                    matrix.setRotate(90);
                                    shouldAdjustRotation = true;
                                }
                            } else {
                                // bitMap.getWidth and getHeight return the same values as w and h,
                                // so this is the same landscape test.
                                if(bitMap.getWidth()>bitMap.getHeight()){
                                    matrix.setRotate(-90);
                                    shouldAdjustRotation = true;
                                } else {
                                    shouldAdjustRotation = false;
                                }
                            }
                        } else {
                            if(Math.abs(this.previewer.lastGravityValues[1])<Math.abs(this.previewer.lastGravityValues[2])) {
                                if(this.previewer.lastGravityValues[2]>0) {
                                    shouldAdjustRotation = false;
                                } else {
                                    matrix.setRotate(180);
                                    shouldAdjustRotation = true;
                                }
                            } else {
                                if(this.previewer.lastGravityValues[1]<0) {
                                    if(w<=h) {
                                        shouldAdjustRotation = false;
                                    } else {
                                        matrix.setRotate(90);
                                        shouldAdjustRotation = true;
                                    }

                                } else {
                                    if(bitMap.getWidth()>bitMap.getHeight()) {
                                        matrix.setRotate(-90);
                                        shouldAdjustRotation = true;
                                    } else {
                                        shouldAdjustRotation = false;
                                    }
                                }
                            }
                        }
                    }
                    // Only the rotated path builds a second bitmap, and only that path recycles
                    // the decoded one after writing.
                    if(shouldAdjustRotation) {

                        // A 90 degree turn swaps the output size, so a 1600x1200 decode is written
                        // as 1200x1600; the filter flag smooths the resampling.
                        Bitmap bmp = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(),matrix,true);
                        // Quality 100 re-encodes at the highest JPEG setting; the stream is
                        // flushed and closed before the file size is checked further down.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        if(bitMap!=null){
                        	bitMap.recycle();
                        }
                    } else {
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                    }
                }catch(OutOfMemoryError oom){
                	// An out-of-memory failure while decoding, rotating or writing is logged, the
                	// stream is closed with any close error ignored, and the listener is told;
                	// execution then continues to addPhoto rather than leaving the method.
                	Logger.debug("camera_app", oom.getMessage());
                	try {
                	    bos.close();
                	} catch (IOException ignored) {
                	}
                	// The partial file is deleted, so the size check below reports a failure.
                	file.delete();
                	previewer.cameraListener.onCaptureError(new Exception("OutOfMemoryError:"+oom.toString()));
                }
                
                // The saved URI is reported before the size check, so the listener may receive a
                // path to an empty or deleted file, which then counts as a failed capture.
                previewer.cameraListener.addPhoto(Uri.fromFile(file));
                // A file that exists but has length 0 also counts as a failed capture.
                success = file.exists() && file.length() > 0;
                
                // Requests a collection once the decoded bitmaps are no longer needed.
                System.gc();
            } catch (OutOfMemoryError e) {
                if (previewer.cameraListener != null) {
                    previewer.cameraListener.onCaptureError(new Exception("OutOfMemoryError:"+e.toString()));
                }
                System.gc();
            } catch (NullPointerException e) {
                if (previewer.cameraListener != null) {
                    previewer.cameraListener.onCaptureError(new NullPointerException("BitmapFactory can't create Bitmap using the byte[]:"+e.toString()));
                }
            } catch (Exception e) {
                if (previewer.cameraListener != null) {
                    previewer.cameraListener.onCaptureError(e);
                }
            }
        }
        // Runs after each handled outcome and also when the count check skipped saving, so the
        // listener can end a capture even when nothing was written.
        if (previewer.cameraListener != null) {
            previewer.cameraListener.onCaptureFinished(success);
        }
        
    }
}
