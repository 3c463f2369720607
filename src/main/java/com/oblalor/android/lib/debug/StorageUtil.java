/*
 * Resolves storage directories and manages files in them. getPathForType maps each StorageType to
 * an app-private or external-storage directory. getStorageDir and getStoragePath choose between
 * external and private storage depending on whether external storage is mounted. The file helpers
 * build paths of the form path/typeName/name, create parent directories on demand, and delete
 * single files or whole trees. getFileSize and getPathFromUri turn a Uri into a byte count, either
 * directly or through the MediaStore DATA column.
 */
package com.oblalor.android.lib.debug;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.oblalor.android.data.config.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * 存储路径 获取SDCard路径等常用的SDK操作在此类封装
 */
final public class StorageUtil
{

    public static String getStorageDir(Context context, String dir)
    {
        // Without mounted external storage, the app-private directory named dir is used, and
        // getDir creates it if needed. Otherwise the result is externalRoot/appName/dir, which is
        // only a path and is not created here.
        if (!isSdCardMounted())
        {
            return context.getDir(dir, Context.MODE_PRIVATE).getPath();
        }

        return getPathForType(context, StorageType.SDCARD) + File.separator + AppConfig.appName + File.separator + dir;
    }

    public static boolean isSdCardMounted()
    {
        String state = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts; read-only mounts and all other states return
        // false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }
	/**
	 * 取得存储分区路径，若无SD卡，返回系统分区路径，否则返回SD卡分区路径
	 * @param context
	 * @return
	 */
	public static String getStoragePath(Context context) {
		StorageType type;
		// Uses the same mounted test as isSdCardMounted, falling back to the app cache directory.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			type = StorageType.CACHE;
		} else {

			type = StorageType.SDCARD;
		}

		// The application context is passed on instead of the caller's context.
		return getPathForType(context.getApplicationContext(), type);
	}

    /**
     * 取得存储路径
     * 
     * @param type
     *            根据不同的类型取得不同的分区路径
     * @return
     */
    public static String getPathForType(Context context, StorageType type)
    {
        String path = null;
        // Switching on a null type throws NullPointerException.
        switch (type)
        {
            case APP_PHOTOS:
            {
                // getDir creates the private directory if it is missing, so this case and APP_XML
                // return directories that already exist.
                path = context.getDir("photos", Context.MODE_PRIVATE).getPath();
                break;
            }

            case APP_XML:
            {
                path = context.getDir("xmls", Context.MODE_PRIVATE).getPath();
                break;
            }

            case CACHE:
            {
                path = context.getCacheDir().getPath();
                break;
            }

            case SDCARD:
            {
                path = Environment.getExternalStorageDirectory().getPath();
                break;
            }

            case SDCARD_PHOTOS:
            {
                // Only this external case creates its directory, one level deep via mkdir, and the
                // result of mkdir is ignored. The other external paths are returned as they are.
                path = Environment.getExternalStorageDirectory().getPath() + "/photos";
                File photoDir = new File(path);
                // 检查照片存储目录是否存在
                if (!photoDir.exists())
                {
                    photoDir.mkdir();
                }
                break;
            }

            // MEDIA_DIR has no case of its own and falls through here, yielding the external
            // storage root.
            default:
            {
                path = Environment.getExternalStorageDirectory().getPath();
                break;
            }
        }
        return path;
    }

    public static File createDir(String path)
    {
        File f = new File(path);
        if (!f.exists())
        {
            // mkdirs also creates missing parents, but its result is ignored, so the returned File
            // may not exist if creation failed.
            f.mkdirs();
        }

        return f;
    }

    /**
     * 创建文件，会自动创建父级目录
     * 
     * @param file
     *            要创建的文件
     * @return
     * @throws IOException
     *             When had an I/O exception this exception would be throw out <br>
     *             当有I/O异常抛出时此异常
     */
    public static boolean createFileSafely(File file) throws IOException
    {
        // Any existing file or directory tree at this path is removed first, so the new file
        // starts empty.
        if (file.exists())
        {
            deleteRecursively(file);
        }

        File parentFile = file.getParentFile();
        if (null != parentFile && !parentFile.exists())
        {
            parentFile.mkdirs();
        }

        return file.createNewFile();
    }

    /**
     * 创建以时间戳为文件名的文件
     * 
     * @param path
     *            创建的路径
     * @param type
     *            文件类型
     * @param ext
     *            扩展名
     * @return
     * @throws IOException
     */
    public static File getTimestampedFile(String path, FileType type, String ext) throws IOException
    {
        String createPath = path + "/" + type.name();
        File dir = createDir(createPath);

        if (!ext.startsWith("."))
        {
            ext = "." + ext;
        }

        // The name has the form type-millis.ext; e.g. type image with ext "jpg" under /x gives
        // /x/image/image-<millis>.jpg. Two calls in the same millisecond name the same file, and
        // createFileSafely then deletes and recreates it.
        File f = new File(dir, type.name() + "-" + System.currentTimeMillis() + ext);

        createFileSafely(f);

        return f;
    }

    /**
     * 拼接规则的文件(只拼接成File 不会创建)
     * 
     * @param path
     *            所在路径
     * @param type
     *            文件类型
     * @param ext
     *            扩展名
     * @return
     */
    public static File getRegularFile(String path, FileType type, String ext)
    {
        String createPath = path + "/" + type.name();
        File dir = createDir(createPath);

        if (!ext.startsWith("."))
        {
            ext = "." + ext;
        }

        // The name carries no timestamp, so every call with the same type and ext yields the same
        // path, e.g. /x/xml/xml.xml. The type directory is created, but the file itself is not.
        File f = new File(dir, type.name() + ext);

        return f;
    }

    public static long getFileSize(Context context, Uri uri, int sourceType)
    {
        String path = null;
        // A sourceType of 1 resolves the Uri through the content resolver, and 2 takes its encoded
        // path directly. Any other value leaves path null and the size 0.
        switch (sourceType)
        {
            case 1:
            {
                path = getPathFromUri(context, uri);
                break;
            }

            case 2:
            {
                path = uri.getEncodedPath();
                break;
            }
        }

        long size = 0;
        if (path != null)
        {
            try
            {
                File f = new File(path);
                // File.length() returns 0 for a missing file rather than throwing, so 0 covers
                // both empty and absent files.
                size = f.length();
            }
            catch (Exception e)
            {
                // Do Nothing
            }
        }

        return size;
    }

    public static String getPathFromUri(Context context, Uri uri)
    {
        String[] projection = { MediaStore.Images.Media.DATA };
        // The query asks only for the MediaStore DATA column; a null cursor makes the method
        // return null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null)
        {
            return null;
        }
        String retPath = null;
        try
        {
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent; the
            // finally block still closes the cursor.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read, and an empty cursor leaves the result null.
            if (cursor.moveToFirst())
            {
                retPath = cursor.getString(column_index);
            }
        }
        finally
        {
            cursor.close();
        }

        return retPath;
    }

    /**
     * Deletes a file. If file is a directory, delete it and all sub-directories.
     * <p>
     * The difference between File.delete() and this method are: 不但可以删除文件 还可以删除整个文件夹
     * <ul>
     * <li>A directory to be deleted does not have to be empty.</li>
     * <li>No exceptions are thrown when a file or directory cannot be deleted.</li>
     * </ul>
     * </p>
     * 
     * @param file
     *            file or directory to delete, must not be <code>null</code>
     * @return true if the file and all its contents are deleted
     */
    public static final boolean deleteRecursively(final File file) {
        boolean result = true;
        // Children are deleted before the directory itself, because File.delete fails on a
        // non-empty directory. Results are ANDed, so any single failure yields false while
        // deletion of the rest continues.
        if (file.isDirectory()) {
            File[] subFile = file.listFiles();
            if (subFile != null) {
                for (int i = 0; i < subFile.length; i++) {
                    result &= deleteRecursively(subFile[i]);
                }
            }
        }

        // This line is also reached for plain files and for directories whose listing returned
        // null.
        result &= file.delete();
        return result;
    }
    /**
     * 删除指定路径下文件(包括文件夹)
     * @param path
     */
    public static void deletePath(String path) {
    	// Missing paths are ignored; existing ones are deleted without any failure being reported.
    	File file = new File(path);
     	if (file.exists())
     		StorageUtil.deleteQuietly(file);
    }
    
    /**
     * 删除指定路径下文件(包括文件夹)
     * @param file
     */
    public static void deleteQuietly(File file) {
        
        // Files are deleted directly, and directories are emptied depth-first before the directory
        // itself is deleted. Every delete result is ignored.
        if (file.isFile()) {
            
            file.delete();
            
            return;
        }
        // 文件夹
        if (file.isDirectory()) {
            
            File[] files = file.listFiles();
            
            int count = files.length;
            
            for (File chile : files) {
                
                deleteQuietly(chile);
                
                count--;
            }
            
            if (count == 0) {
                
                file.delete();
            }
        } 
    }
}
