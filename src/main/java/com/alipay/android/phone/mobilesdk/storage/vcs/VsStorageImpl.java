/*
 * Keeps versioned snapshots of files, directories and preference maps in a repository directory,
 * one subdirectory per commit named by its millisecond timestamp. An editor records put actions,
 * and commit replays them into a shared work directory, writes a manifest with header values and
 * one item per entry, then renames the work directory to the timestamp name; if a step fails, the
 * completed actions are undone in reverse order. Loading a snapshot parses its manifest and checks
 * the directory name, expiry and MD5 hashes, and the queries delete any directory whose checks
 * fail. Every repository read or commit holds both this instance's monitor and a file-based
 * process lock.
 */
package com.alipay.android.phone.mobilesdk.storage.vcs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.quinox.utils.ProcessLock;

import app.scanner.M;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "unused"})
public class VsStorageImpl implements VsStorage {
    private static final String TAG = null;

    static {
        M.a(VsStorageImpl.class, 3536);
    }

    // Orders snapshots newest first by negating the ascending comparison: for timestamps 5 and 3,
    // compare gives 1, negated to -1, so 5 sorts ahead.
    private static final Comparator<Snapshot> TIMESTAMP_DESC_COMPARATOR = new Comparator<Snapshot>() {
        @Override
        public int compare(Snapshot o1, Snapshot o2) {
            return -VsStorageImpl.compare(o1.getReceipt().timestamp(), o2.getReceipt().timestamp());
        }
    };
    // Root holding one subdirectory per snapshot, plus the lock file and the commit work
    // directory.
    private final File mRepositoryDir;
    // Guards the repository across processes; it is taken inside a synchronized section each time,
    // so threads of this instance are already serialized before they contend for it.
    private final ProcessLock mProcessLock;

    /**
     * @param repositoryDir 仓库根目录
     */
    VsStorageImpl(@NonNull File repositoryDir) {
        this.mRepositoryDir = repositoryDir;
        // Only the parent is created here; the repository directory itself appears when commit
        // runs mkdirs on the work directory inside it, and until then listFiles returns null and
        // queries yield empty results.
        if (!repositoryDir.exists()) repositoryDir.getParentFile().mkdirs();
        mProcessLock = new ProcessLock(new File(repositoryDir, M.b(827)));
        // Starts a cleanup pass on a separate thread so construction does not wait on disk work;
        // that thread blocks on the same locks as later queries and commits.
        deleteExpiredSnapshotAsync();
    }

    // Three-way comparison of longs done with comparisons rather than subtraction, since casting a
    // long difference to int can flip its sign.
    private static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    // True when both trees hold the same keys with equal nodes: sizes must match, and each entry
    // of the first must equal the entry at the same relative path in the second, where a missing
    // key yields null and fails equals.
    private boolean checkFileNodeSame(
            Map<String, FileNode> fileNode1,
            Map<String, FileNode> fileNode2
    ) {
        if (fileNode1.size() != fileNode2.size()) return false;
        for (Map.Entry<String, FileNode> entry : fileNode1.entrySet()) {
            if (!entry.getValue().equals(fileNode2.get(entry.getKey()))) return false;

        }
        return true;
    }

    // Collects every node below root, keyed by path relative to root; root itself is not included.
    private void collectFileNode(Map<String, FileNode> result, File root) {
        collectFileNode(result, root, root);
    }

    // Depth-first walk: each non-root target is recorded before its children. A null listFiles
    // result, as for an unreadable directory, is treated like an empty one.
    private void collectFileNode(Map<String, FileNode> result, File root, File target) {
        if (target != root) {
            FileNode fileNode = new FileNode(root, target);
            result.put(fileNode.path, fileNode);
        }
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children != null && children.length > 0) {
                for (File file : children) {
                    collectFileNode(result, root, file);
                }
            }
        }
    }

    // Runs queryAll once in the background; query deletes snapshot directories whose checks fail,
    // and the second log line reports how many snapshots loaded. Any throwable is logged rather
    // than escaping the thread.
    private void deleteExpiredSnapshotAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tag = M.b(56556);
                try {
                    LoggerFactory.getTraceLogger().warn(tag, mRepositoryDir.getAbsolutePath() + M.b(56557));
                    // querying loads every snapshot, which deletes the expired ones
                    List<Snapshot> deletedSnapshot = queryAll();
                    LoggerFactory.getTraceLogger().warn(tag, mRepositoryDir.getAbsolutePath() + M.b(56558) + deletedSnapshot.size());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(tag, e);
                }
            }
        }, M.b(828)).start();
    }

    @Override
    @NonNull
    public List<Snapshot> queryAll() {
        // Whole range, so every directory whose name parses as a non-negative long is considered.
        return query(0, Long.MAX_VALUE);
    }

    // Returns snapshots whose directory name, read as a long, lies in [start, end] inclusive,
    // newest first. Directories failing a snapshot check are deleted; ones that hit an IOException
    // are logged and skipped but left on disk. A missing or empty repository yields an immutable
    // empty list, otherwise a mutable ArrayList.
    @SuppressWarnings("WeakerAccess")
    @Override
    @NonNull
    synchronized public List<Snapshot> query(final long start, final long end) {
        try {
            mProcessLock.lock();
            File[] snapshotDirs = mRepositoryDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    try {
                        // Names that do not parse as a long are excluded by the catch below, and
                        // plain files are excluded by the isDirectory test.
                        long timeStamps = Long.parseLong(pathname.getName());
                        return timeStamps >= start && timeStamps <= end && pathname.isDirectory();
                    } catch (NumberFormatException e) {
                        return false;
                    }
                }
            });
            if (snapshotDirs != null && snapshotDirs.length > 0) {
                final List<Snapshot> snapshots = new ArrayList<>();
                for (File dir : snapshotDirs) {
                    try {
                        snapshots.add(new SnapshotImpl(dir));
                    } catch (SnapshotImpl.CheckException e) {
                        LoggerFactory.getTraceLogger().warn(M.b(832), M.b(833) + e.getMessage());
                        try {
                            delFiles(dir);
                        } catch (IOException e1) {
                            LoggerFactory.getTraceLogger().warn(M.b(834), e1);
                        }
                    } catch (IOException e) {
                        LoggerFactory.getTraceLogger().warn(M.b(829), e);
                        LoggerFactory.getTraceLogger().warn(M.b(830), M.b(831) + dir.getAbsolutePath());
                    }
                }
                Collections.sort(snapshots, TIMESTAMP_DESC_COMPARATOR);
                return snapshots;
            }
            return Collections.emptyList();
        } finally {
            mProcessLock.unlock();
        }
    }

    // Returns the newest snapshot that loads, or null. Candidates are directories holding one
    // specific file, tried from the largest numeric name down; one failing its checks is deleted
    // and the next is tried, while an IOException ends the search with null instead of falling
    // back to an older snapshot.
    @Override
    @Nullable
    synchronized public Snapshot queryLast() {
        try {
            mProcessLock.lock();
            File[] snapshotDirs = mRepositoryDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory() && new File(pathname, M.b(56458)).isFile();
                }
            });
            if (snapshotDirs != null) {
                // The fixed-size list from Arrays.asList still supports sorting, which reorders
                // the backing array in place.
                List<File> list = Arrays.asList(snapshotDirs);
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return -VsStorageImpl.compare(getTimeStamp(o1), getTimeStamp(o2));
                    }

                    private long getTimeStamp(File file) {
                        try {
                            return Long.parseLong(file.getName());
                        } catch (NumberFormatException e) {
                            // Non-numeric names sort as Long.MIN_VALUE, which places them after
                            // every numeric name in this descending order.
                            return Long.MIN_VALUE;
                        }
                    }
                });
                for (File file : list) {
                    try {
                        return new SnapshotImpl(file);
                    } catch (SnapshotImpl.CheckException e) {
                        LoggerFactory.getTraceLogger().warn(M.b(836), e);
                        try {
                            delFiles(file);
                        } catch (IOException e1) {
                            LoggerFactory.getTraceLogger().warn(M.b(837), e1);
                        }
                    } catch (IOException e) {
                        LoggerFactory.getTraceLogger().warn(M.b(835), e);
                        return null;
                    }
                }
            }
            return null;
        } finally {
            mProcessLock.unlock();
        }
    }

    @Override
    @NonNull
    public Editor editor() {
        // Each call returns an independent editor with its own action list; nothing touches the
        // repository until commit.
        return new EditorImpl();
    }

    // Deletion used both for snapshot directories that fail their checks and for the work
    // directory.
    public static void delFiles(File f) throws IOException {
        FileUtils.deleteQuietly(f);
    }

    // One entry of a directory tree: path relative to the walked root, whether it is a directory,
    // and a content hash for files.
    private static class FileNode {
        public String path;
        public String root;
        public boolean isDir;
        public String md5;

        public FileNode(File root, File file) {
            isDir = file.isDirectory();
            // Directories carry a fixed md5 value instead of a hash, so two trees compare equal on
            // structure plus file contents.
            md5 = isDir ? M.b(128982) : MD5Util.getFileMD5String(file);
            if (root == file) path = M.b(128982);
            else path = file.getAbsolutePath().substring(root.getAbsolutePath().length() + 1);
            this.root = root.getAbsolutePath();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof FileNode) {
                FileNode node = (FileNode) obj;
                return isDir == node.isDir
                        && TextUtils.equals(md5, node.md5)
                        && TextUtils.equals(path, node.path);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{
                    isDir,
                    md5,
                    path,
                    root
            });
        }
    }

    // One loaded snapshot. Construction both parses and validates the directory, so an instance
    // exists only for a directory that passed every check.
    private class SnapshotImpl implements Snapshot {

        private static final String MANIFEST_FILE_NAME = null;

        static {
            M.a(SnapshotImpl.class, 3709);
        }

        private final long mTimestamp;
        private final String mManifestVersion;
        private final String mMsg;
        /**
         * Preference maps keyed by manifest item name.
         */
        private final Map<String, Map<String, String>> mPreferences;
        /**
         * Files and copied directory roots keyed by manifest item name, which for entries written
         * by commit is the original absolute source path.
         */
        private final Map<String, File> mFiles;

        /**
         * Throws CheckException for content problems, which callers treat as grounds for deleting
         * the directory, and IOException for read failures, which they do not.
         */
        SnapshotImpl(File versionDir) throws IOException, CheckException {
            mPreferences = new HashMap<>();
            mFiles = new HashMap<>();

            File manifestFile = new File(versionDir, M.b(21320));
            if (!manifestFile.isFile()) throw new CheckException(manifestFile.getAbsolutePath() + M.b(21340));

            Manifest manifest;
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(manifestFile);
                manifest = new Manifest(inputStream);
            } finally {
                IOUtil.closeStream(inputStream);
            }

            String timestamp = manifest.header.get(M.b(21321));
            // The header timestamp must exist and equal the directory name exactly, so a directory
            // renamed to another name fails; for example, directory 1001 with header 1000 is
            // rejected.
            if (timestamp == null) throw new CheckException(M.b(21339) + manifestFile.getAbsolutePath());
            else if (!TextUtils.equals(versionDir.getName(), timestamp)) {
                throw new CheckException(M.b(21337) + versionDir.getName() + M.b(21338) + timestamp);
            }
            // Parsing comes after the name comparison, so a non-numeric value that happens to
            // match the name is still rejected here.
            try {
                mTimestamp = Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                throw new CheckException(e.getMessage());
            }

            // Version and message are optional and stay null when absent.
            mManifestVersion = manifest.header.get(M.b(21322));
            mMsg = manifest.header.get(M.b(21323));

            // Expiry is optional; a value at or before the current time rejects the snapshot, so
            // expiry 1000 with clock 1000 is already expired. An unparsable value is rejected as
            // well.
            String expireTime = manifest.header.get(M.b(21324));
            if (expireTime != null) {
                try {
                    long expireTimes = Long.parseLong(expireTime);
                    long current = System.currentTimeMillis();
                    if (expireTimes <= current) {
                        throw new CheckException(M.b(21325) + expireTimes + M.b(21326) + current);
                    }
                } catch (NumberFormatException e) {
                    throw new CheckException(e.getMessage());
                }
            }

            // Each item is handled by type: a directory root is verified against its child items,
            // child items are skipped on their own, and every other item must match its recorded
            // MD5.
            for (Manifest.ManifestItem item : manifest.manifestItems) {
                File file = new File(versionDir, item.path);
                // A directory root: its children are the items of either child type whose name
                // equals this root's path, keyed by their path inside the copied directory.
                if (TextUtils.equals(item.type, M.b(21327))) {
                    String filePath = item.path;
                    // 取出要判断的快照
                    Map<String, Manifest.ManifestItem> targetManifestItemMap = new HashMap<>();
                    for (Manifest.ManifestItem subItem : manifest.manifestItems) {
                        if ((M.b(21330).equals(subItem.type)
                                || M.b(21329).equals(subItem.type)) && TextUtils.equals(subItem.name, filePath)) {
                            targetManifestItemMap.put(subItem.path, subItem);
                        }
                    }
                    // 收集文件快照子项
                    Map<String, FileNode> fileNodeMap = new HashMap<>();
                    // Walks the stored directory on disk, keying nodes by path relative to it, the
                    // same keys the child items carry.
                    collectFileNode(fileNodeMap, new File(versionDir, filePath));
                    // 相互验证
                    for (Map.Entry<String, FileNode> entry : fileNodeMap.entrySet()) {
                        String path = entry.getKey();
                        FileNode fileNode = entry.getValue();
                        Manifest.ManifestItem subItem = targetManifestItemMap.get(path);
                        // Verification runs from disk to manifest: every node found on disk needs
                        // a child item of the same kind, and files also need the same MD5.
                        if (subItem == null) {
                            throw new CheckException(M.b(21333) + path + M.b(21334));
                        }
                        // The child type checked here marks directories; the other child type
                        // counts as a file.
                        boolean isSubItemDir = M.b(21330).equals(subItem.type);
                        if (fileNode.isDir != isSubItemDir) {
                            throw new CheckException(M.b(21331) + fileNode.isDir + M.b(21332) + isSubItemDir);
                        }
                        if (!isSubItemDir && !TextUtils.equals(subItem.md5, fileNode.md5)) {
                            throw new CheckException(new File(fileNode.root, fileNode.path).getAbsolutePath() + M.b(21328));
                        }
                    }
                    // The root is exposed as a file entry, so files() returns directories and
                    // single files alike.
                    mFiles.put(item.name, file);
                } else if (TextUtils.equals(item.type, M.b(21329))
                        || TextUtils.equals(item.type, M.b(21330))) {
                    // child nodes are verified together with their root item
                } else {
                    // Every other item, preferences included, must hash to its recorded MD5 before
                    // it is used.
                    if (!TextUtils.equals(MD5Util.getFileMD5String(file), item.md5)) {
                        throw new CheckException(file.getAbsolutePath() + M.b(21328));
                    }
                    // Preferences are read back through Properties into a plain string map;
                    // stringPropertyNames covers only entries with string keys and values.
                    if (item.type.equals(M.b(21335))) {
                        InputStream is = null;
                        try {
                            is = new FileInputStream(file);
                            Properties properties = new Properties();
                            properties.load(is);
                            Map<String, String> stringMap = new HashMap<>(properties.size());
                            Set<String> keys = properties.stringPropertyNames();
                            for (String key : keys) {
                                String value = (String) properties.get(key);
                                stringMap.put(key, value);
                            }
                            mPreferences.put(item.name, stringMap);
                        } finally {
                            IOUtil.closeStream(is);
                        }
                    } else if (item.type.equals(M.b(21336))) {
                        mFiles.put(item.name, file);
                    }
                }
            }
        }

        @Override
        public Map<String, Map<String, String>> preferences() {
            // Returns a shallow copy: callers can change the outer map without affecting the
            // snapshot, but the inner maps are shared.
            return new HashMap<>(mPreferences);
        }

        @Override
        public Map<String, File> files() {
            // Shallow copy, so callers cannot add or remove entries of the snapshot itself.
            return new HashMap<>(mFiles);
        }

        @Override
        public Receipt getReceipt() {
            // Built fresh on each call from final fields, so every receipt reports the same
            // values.
            return new Receipt() {
                @Override
                public long timestamp() {
                    return mTimestamp;
                }

                @Override
                public String msg() {
                    return mMsg;
                }
            };
        }

        /**
         * Marks a snapshot as invalid rather than unreadable; query and queryLast delete the
         * directory on this exception only.
         */
        private class CheckException extends Exception {
            public CheckException(String message) {
                super(message);
            }
        }
    }

    // Collects put requests and applies them all in one commit. Single-use: once commit starts,
    // even if it then fails, a second commit throws IllegalStateException.
    private class EditorImpl implements VsStorage.Editor {


        /**
         * Pending actions in call order; commit runs them in this order.
         */
        private final List<Action> mActions;
        /**
         * Fixed staging directory, the same path for every editor of this repository; the locks in
         * commit keep two commits from using it at once.
         */
        private final File mWorkDir;
        private boolean mCommitted;
        private Long mExpireTime;

        public EditorImpl() {
            this.mActions = new ArrayList<>();
            this.mCommitted = false;
            // Default expiry counts from editor creation, not from commit: five days is 5 ×
            // 86,400,000 = 432,000,000 ms.
            this.mExpireTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5);
            this.mWorkDir = new File(mRepositoryDir, M.b(100947));
        }

        @Override
        @NonNull
        public Editor putFile(File sourceFile) {
            Map<String, Object> params = new HashMap<>(1);
            // Only the absolute path is recorded; the file or directory is read at commit time, so
            // its state at commit is what gets stored.
            String filePath = sourceFile.getAbsolutePath();
            params.put(M.b(100955), filePath);
            mActions.add(new Action(1, params));
            return this;
        }

        @Override
        @NonNull
        public Editor putPreferences(String name, Map<String, String> preferences) {
            // The map is kept by reference and read at commit, so changes made to it before commit
            // are included; a null map makes its action write nothing.
            Map<String, Object> params = new HashMap<>(2);
            params.put(M.b(100956), name);
            params.put(M.b(100957), preferences);
            mActions.add(new Action(0, params));
            return this;
        }

        @Override
        public Editor setExpireTime(final long mills) {
            // Absolute time in milliseconds, compared against the clock each time the snapshot is
            // loaded.
            this.mExpireTime = mills;
            return this;
        }

        @Override
        public Receipt commit(@Nullable final String msg) throws IOException {
            // Takes the same monitor as query and queryLast, then the process lock, so loads and
            // commits do not interleave in this process or with other processes using the same
            // lock file.
            synchronized (VsStorageImpl.this) {
                if (mCommitted) throw new IllegalStateException(M.b(100954));
                try {
                    mProcessLock.lock();

                    // 工作区创建
                    if (mWorkDir.exists()) delFiles(mWorkDir);
                    if (!mWorkDir.mkdirs()) {
                        throw new IOException(M.b(100953) + mWorkDir.getAbsolutePath());
                    }

                    // Picks the first unused name from the current time upward: starting at 1000
                    // with 1000 and 1001 taken, the snapshot becomes 1002.
                    long timeStamp = System.currentTimeMillis();
                    File target = new File(mRepositoryDir, "" + timeStamp);
                    while (target.exists()) {
                        timeStamp++;
                        target = new File(mRepositoryDir, "" + timeStamp);
                    }
                    boolean success = false;
                    // Set before any work, so a failed commit cannot be retried with this editor.
                    mCommitted = true;
                    // Completed actions are kept on a stack so the finally block reverts them
                    // newest first.
                    final Stack<Action> workedActions = new Stack<>();
                    final List<Action> actions = new ArrayList<>(mActions);
                    final List<Action.Result> results = new ArrayList<>();
                    try {
                        for (Action action : actions) {
                            Action.Result result = action.doWork();
                            // A null result, as from preferences with a null map, adds no manifest
                            // item.
                            if (result != null) {
                                results.add(result);
                            }
                            workedActions.add(action);
                        }
                        Map<String, Object> assFile2Params = new HashMap<>(1);
                        assFile2Params.put(M.b(100948), results);
                        assFile2Params.put(M.b(100949), timeStamp);
                        assFile2Params.put(M.b(100950), msg);
                        if (mExpireTime != null) {
                            assFile2Params.put(M.b(100951), mExpireTime);
                        }
                        // The manifest step runs last and is not pushed on the stack; on failure,
                        // deleting the work directory removes what it wrote.
                        new Action(2, assFile2Params).doWork();
                        // The staged directory becomes a snapshot only through this rename to its
                        // timestamp name.
                        if (!mWorkDir.renameTo(target)) {
                            try {
                                delFiles(mWorkDir);
                            } catch (Throwable e) {
                            }
                            throw new IOException(mWorkDir.getAbsolutePath() + M.b(100952) + target.getAbsolutePath());
                        }
                        success = true;
                        final long finalTimeStamp = timeStamp;
                        return new Receipt() {
                            @Override
                            public long timestamp() {
                                return finalTimeStamp;
                            }

                            @Override
                            public String msg() {
                                return msg;
                            }
                        };
                    } finally {
                        // Cleanup errors are swallowed so the exception that ended the try is the
                        // one that propagates.
                        if (!success) {
                            try {
                                while (!workedActions.empty()) {
                                    Action action = workedActions.pop();
                                    action.revert();
                                }
                                delFiles(mWorkDir);
                            } catch (Throwable e) {
                            }
                        }
                    }
                } finally {
                    mProcessLock.unlock();
                }
            }
        }

        /**
         * One staged step: its code selects what doWork writes into the work directory and what
         * revert removes.
         */
        private class Action {

            private static final int ACTION_PUT_PREFERENCES = 0;
            private static final String ACTION_PUT_PERFERENCES_PARAMS_KEY_NAME = null;
            private static final String ACTION_PUT_PERFERENCES_PARAMS_KEY_MAP = null;
            private static final String PROPERTIES_FILE_NAME_PREFIX = null;


            private static final int ACTION_PUT_FILE = 0;
            private static final String ACTION_PUT_FILE_PARAMS_KEY_FILE_PATH = null;
            private static final String ACTION_PUT_FILE_RESULT_EXTRA_KEY_FILE_NODES = null;


            private static final int ACTION_COMMIT = 0;
            private static final String ACTION_COMMIT_PARAMS_KEY_RESULTS = null;
            private static final String ACTION_COMMIT_PARAMS_KEY_TIME_STAMP = null;
            private static final String ACTION_COMMIT_PARAMS_KEY_MSG = null;
            private static final String ACTION_COMMIT_PARAMS_KEY_EXPIRE_TIME = null;

            static {
                M.a(Action.class, 2536);
            }

            @NonNull
            private final Map<String, Object> mParams;
            /**
             * 0 writes preferences, 1 copies a file or directory, 2 writes the manifest.
             */
            private final int mAction;

            Action(@NonNull int action, Map<String, Object> params) {
                this.mParams = params;
                this.mAction = action;
            }

            /**
             * doWork and revert both derive the name here, so revert finds exactly what doWork
             * wrote.
             */
            private String convertToPreferencesFileName(String preferencesName) {
                return M.b(109939) + preferencesName;
            }

            @Nullable
            private Result doWork() throws IOException {
                switch (mAction) {
                    case 0: {
                        if (mParams.get(M.b(109949)) != null) {
                            //noinspection unchecked
                            Map<String, String> preferences = (Map<String, String>) mParams.get(M.b(109949));
                            Properties properties = new Properties();
                            // Properties is a Hashtable, so a null key or value in the map makes
                            // putAll throw a NullPointerException and fails the commit.
                            properties.putAll(preferences);
                            String preferencesName = (String) mParams.get(M.b(109950));
                            String fileName = convertToPreferencesFileName(preferencesName);
                            File file = new File(mWorkDir, fileName);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(file);
                                properties.store(fileOutputStream, null);
                                // Hashes the written file so loading can detect later changes to
                                // it.
                                String md5 = MD5Util.getFileMD5String(file);
                                return new Result(preferencesName, md5, M.b(109951), file);
                            } finally {
                                IOUtil.closeStream(fileOutputStream);
                            }

                        }
                        break;
                    }
                    case 1: {
                        String filePath = (String) mParams.get(M.b(109952));
                        File file = new File(filePath);
                        // A missing source fails the whole commit, which reverts the earlier
                        // actions.
                        if (!file.exists()) throw new FileNotFoundException(filePath);
                        if (file.isFile()) {
                            // The copy is hashed again and compared with the source hash, so a
                            // truncated or altered copy aborts the commit.
                            String md5 = MD5Util.getFileMD5String(file);
                            File out = new File(mWorkDir, formatFilePathToFileName(filePath));
                            com.alipay.mobile.common.utils.FileUtils.copyFile(file, out);
                            String s = MD5Util.getFileMD5String(out);
                            if (!TextUtils.equals(s, md5)) {
                                throw new IOException(M.b(109954));
                            }
                            return new Result(filePath, s, M.b(109953), out);
                        } else {
                            // The tree is walked before and after copying and compared by relative
                            // path, kind and MD5; LinkedHashMap keeps walk order, which sets the
                            // order of child items in the manifest.
                            Map<String, FileNode> filesNode1 = new LinkedHashMap<>();
                            collectFileNode(filesNode1, file);
                            File out = new File(mWorkDir, formatFilePathToFileName(filePath));
                            FileUtils.copyDirectory(file, out, null, true);
                            Map<String, FileNode> filesNode2 = new LinkedHashMap<>();
                            collectFileNode(filesNode2, out);
                            if (!checkFileNodeSame(filesNode1, filesNode2)) {
                                throw new IOException(M.b(109957));
                            }
                            // A directory result gets a fixed md5 value and carries its copied
                            // node map in extras for the manifest step.
                            Result result = new Result(filePath, M.b(109955), M.b(109956), out);
                            result.extras.put(M.b(109940), filesNode2);
                            return result;
                        }
                    }
                    case 2: {
                        @SuppressWarnings("unchecked")
                        List<Result> results = (List<Result>) mParams.get(M.b(109941));
                        // Unboxes the timestamp, so this step needs it in the params; commit
                        // supplies it on every call.
                        long timeStamp = (long) mParams.get(M.b(109942));
                        String msg = (String) mParams.get(M.b(109943));
                        Manifest manifest = new Manifest();
                        manifest.header.put(M.b(109942), String.valueOf(timeStamp));
                        // A null message is left out of the header, so a snapshot committed with
                        // commit(null) is loaded with msg() returning null, like the receipt
                        // returned by commit itself.
                        if (msg != null) {
                            manifest.header.put(M.b(109943), String.valueOf(msg));
                        }
                        Long expireTime = (Long) mParams.get(M.b(109944));
                        if (expireTime != null) {
                            manifest.header.put(M.b(109944), String.valueOf(expireTime));
                        }
                        for (Result result : results) {
                            File out = result.out;
                            // Paths are stored relative to the work directory, which becomes the
                            // snapshot directory after the rename, so they stay valid there.
                            String path = out.getAbsolutePath().substring(mWorkDir.getAbsolutePath().length() + 1);
                            manifest.manifestItems.add(new Manifest.ManifestItem(
                                    result.name,
                                    path,
                                    result.md5,
                                    result.type
                            ));
                            // For directory results, each node becomes a child item whose name is
                            // the root's relative path and whose path is relative to the copied
                            // directory; loading matches children to their root through that name.
                            if (M.b(109945).equals(result.type)) {
                                //noinspection unchecked
                                Map<String, FileNode> fileNodes = (Map<String, FileNode>) result.extras.get(M.b(109940));
                                if (fileNodes != null) {
                                    for (Map.Entry<String, FileNode> fileNode : fileNodes.entrySet()) {
                                        FileNode value = fileNode.getValue();
                                        Manifest.ManifestItem manifestItem = new Manifest.ManifestItem(
                                                path,
                                                fileNode.getKey(),
                                                value.md5,
                                                value.isDir ? M.b(109946) : M.b(109947)
                                        );
                                        manifest.manifestItems.add(manifestItem);
                                    }
                                }
                            }
                        }
                        FileOutputStream os = null;
                        try {
                            os = new FileOutputStream(new File(mWorkDir, M.b(109948)));
                            manifest.store(os);
                            // Closing explicitly lets a close failure surface as an IOException;
                            // the finally only covers failures before this point.
                            os.close();
                        } finally {
                            IOUtil.closeStream(os);
                        }
                        break;
                    }
                }
                return null;
            }

            private String formatFilePathToFileName(String filePath) {
                // Regex replacement on the absolute source path; doWork and revert share it so
                // both resolve the same work-directory entry.
                return filePath.replaceAll(M.b(109958), M.b(109959));
            }

            /**
             * Removes what doWork staged for this action; the manifest step has no case because
             * the whole work directory is deleted after the reverts.
             */
            private void revert() {
                switch (mAction) {
                    case 0: {
                        if (mParams.get(M.b(109964)) != null) {
                            String fileName = convertToPreferencesFileName((String) mParams.get(M.b(109965)));
                            File file = new File(mWorkDir, fileName);
                            if (file.exists()) {
                                LoggerFactory.getTraceLogger().info(M.b(109962), M.b(109961) + file.getAbsolutePath() + M.b(109960) + file.delete());
                            }
                        }
                        return;
                    }
                    case 1: {
                        String filePath = (String) mParams.get(M.b(109963));
                        File file = new File(mWorkDir, formatFilePathToFileName(filePath));
                        if (file.exists()) {
                            LoggerFactory.getTraceLogger().info(M.b(109962), M.b(109961) + file.getAbsolutePath() + M.b(109960) + file.delete());
                        }
                        return;
                    }
                }
            }

            private class Result {
                @NonNull
                private final String name;
                @NonNull
                private final String md5;
                private final String type;
                @NonNull
                private final File out;
                /**
                 * Holds the copied tree's node map for directory results and stays empty
                 * otherwise.
                 */
                private final Map<String, Object> extras = new HashMap<>();

                public Result(String name, String md5, String type, File out) {
                    this.name = name;
                    this.md5 = md5;
                    this.type = type;
                    this.out = out;
                }
            }
        }

    }

    // Line-based text format: header key-value lines, one blank line, then item blocks each closed
    // by a blank line.
    @SuppressWarnings({"Convert2Diamond", "CanBeFinal"})
    private static class Manifest {
        public final static String HEADER_TIMESTAMP = null;
        public final static String HEADER_VERSION = null;
        public final static String HEADER_MSG = null;
        public final static String HEADER_EXPIRE_TIME = null;

        public final static String TYPE_ROOT_NODE = null;
        public final static String TYPE_FILE = null;
        public final static String TYPE_PREFERENCES = null;
        public final static String TYPE_NODE_DIR = null;
        public final static String TYPE_NODE_FILE = null;
        private final static int MANIFEST_VERSION = 0;

        static {
            M.a(Manifest.class, 716);
        }

        private final Map<String, String> header = new HashMap<String, String>();
        private final List<ManifestItem> manifestItems = new ArrayList<ManifestItem>();

        Manifest() {
        }

        // The first blank line switches from header to items, and each later blank line closes the
        // current item. Text is decoded with the platform default charset, the same one store
        // writes with.
        Manifest(InputStream is) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String nline;
            ManifestItem currentItem = null;
            boolean reading1HeaderItem = true;
            while ((nline = reader.readLine()) != null) {
                nline = nline.trim();
                if (nline.isEmpty()) {
                    if (reading1HeaderItem) {
                        reading1HeaderItem = false;
                    } else {
                        //验证有效后才加入
                        if (currentItem != null && currentItem.checkValid()) {
                            manifestItems.add(currentItem);
                            currentItem = null;
                        }
                    }
                } else {
                    int delim = nline.indexOf(M.b(80637));
                    // delim > 0 requires a non-empty key; only the first delimiter splits, so a
                    // value may itself contain the delimiter.
                    if (delim > 0) {
                        String key = nline.substring(0, delim);
                        String value = nline.substring(delim + 1);
                        if (reading1HeaderItem) {
                            header.put(key, value);
                        } else {
                            if (currentItem == null) {
                                currentItem = new ManifestItem();
                            }
                            // Keys other than these four are ignored.
                            if (key.equals(M.b(80640))) {
                                currentItem.name = value;
                            } else if (key.equals(M.b(80639))) {
                                currentItem.path = value;
                            } else if (key.equals(M.b(80641))) {
                                currentItem.md5 = value;
                            } else if (key.equals(M.b(80638))) {
                                currentItem.type = value;
                            }
                        }
                    }
                }
            }
        }

        // The header is a HashMap, so header lines come out in no fixed order; the reader does not
        // depend on their order.
        public void store(OutputStream os) throws IOException {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
            // When one header key is absent, a fixed line is written ahead of the other header
            // entries.
            if (!header.containsKey(M.b(80642))) {
                writer.write(M.b(80643));
                writer.newLine();
            }
            for (Map.Entry<String, String> headerItem : header.entrySet()) {
                writer.write(headerItem.getKey() + M.b(80644) + headerItem.getValue());
                writer.newLine();
            }
            // This blank line ends the header for the reader.
            writer.newLine();
            for (ManifestItem manifestItem : manifestItems) {
                manifestItem.write(writer);
                // Closes each item block with the blank line the reader needs before it keeps the
                // item.
                writer.newLine();
            }
            // Flushes without closing; the caller owns and closes the stream.
            writer.flush();
        }

        // Four string fields per entry; what name holds depends on type, for example a child
        // item's name is its root's path.
        private static class ManifestItem {
            private static final String KEY_NAME = null;
            private final static String KEY_PATH = null;
            private final static String KEY_MD5 = null;
            private final static String KEY_TYPE = null;

            static {
                M.a(ManifestItem.class, 3137);
            }

            public String name;
            public String path;
            public String md5;
            public String type;

            public ManifestItem() {
            }

            public ManifestItem(@Nullable String name, @Nullable String path, @Nullable String md5, @Nullable String type) {
                this.name = name;
                this.path = path;
                this.md5 = md5;
                this.type = type;
            }

            /**
             * All four fields must be present for the parser to keep an item.
             */
            private boolean checkValid() {
                return name != null && path != null && md5 != null && type != null;
            }

            /**
             * Writes the four field lines; store adds the blank separator after them.
             */
            private void write(BufferedWriter writer) throws IOException {
                writer.write(M.b(55395) + name);
                writer.newLine();
                writer.write(M.b(55396) + path);
                writer.newLine();
                writer.write(M.b(55397) + md5);
                writer.newLine();
                writer.write(M.b(55398) + type);
                writer.newLine();
            }
        }

    }
}
