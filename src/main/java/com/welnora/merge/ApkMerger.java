/*
 * Merges several APK zip archives into one output zip stream. Each input's entries are filtered
 * through shouldKeep. The entries named resourcesName and manifestName are parsed and held back;
 * every other kept entry is recorded, in first-seen order, against the archive that supplied it.
 * Those recorded entries are copied byte for byte. The parsed resource tables are then merged into
 * the first one and written, and the manifests are folded together through ManifestMerger and
 * written last. Merging tables shifts string-pool and key-pool indexes and picks a type spec per
 * type id, and sortStringPool finally rebuilds the global string pool.
 */
package com.welnora.merge;

import com.welnora.res.chunk.ResChunk;
import com.welnora.res.chunk.ResEntry;
import com.welnora.res.chunk.ResLibraryTable;
import com.welnora.res.chunk.ResPackage;
import com.welnora.res.chunk.ResStringPool;
import com.welnora.res.chunk.ResStringWriter;
import com.welnora.res.chunk.ResTable;
import com.welnora.res.chunk.ResType;
import com.welnora.res.chunk.ResValue;
import com.welnora.res.chunk.ResourceFile;
import com.welnora.res.chunk.XmlDocument;
import com.welnora.res.io.StreamReader;
import com.seiginonakama.res.utils.ApkUtils;
import com.seiginonakama.res.utils.IOUtils;
import com.seiginonakama.res.utils.ManifestMerger;
import com.seiginonakama.res.utils.ResUtils;
import com.seiginonakama.res.utils.VisitUtils;
import com.seiginonakama.res.utils.ZipUtils;

import app.scanner.StringTable;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ApkMerger {

    @Deprecated
    public static void merge(ZipOutputStream dst, PathFilter<ZipFile> pathFilter, ZipFile... inputs) {
        // Delegates to mergeAndClose, so every input archive and dst are closed when this returns
        // or throws.
        mergeAndClose(dst, pathFilter, inputs);
    }

    @Deprecated
    private static void mergeAndClose(ZipOutputStream dst, PathFilter<ZipFile> pathFilter, ZipFile... inputs) {
        try {
            // A null or empty inputs array is rejected before dst is checked, so a null dst with
            // no inputs still reports the inputs error.
            if (inputs != null && inputs.length != 0) {
                if (dst == null) {
                    throw new IllegalArgumentException(StringTable.get(31002));
                }

                ApkMerger.mergeFiles(dst, new MergeOptions<ZipFile>() {
                    @Override
                    public PathFilter<ZipFile> getPathFilter() {
                        return pathFilter;
                    }

                    @Override
                    public boolean allowsDuplicates() {
                        return false;
                    }

                    @Override
                    public boolean keepsSpecialEntries() {
                        return false;
                    }
                }, inputs);
            } else {
                throw new IllegalArgumentException(StringTable.get(31003));
            }
        } finally {
            if (inputs != null) {
                ZipFile[] files = inputs;
                int count = inputs.length;

                for(int i = 0; i < count; ++i) {
                    ZipFile input = files[i];
                    IOUtils.closeQuietly(input);
                }
            }

            IOUtils.closeQuietly(dst);
        }

    }

    /**
     * Index i of resPkgs and manifests lines up with inputs[i] and stays null when that archive
     * lacks the entry. Output order is: copied plain entries, then the merged table, then the
     * merged manifest. Any throwable, including checked IO errors, is rethrown unchanged through
     * sneakyThrow.
     */
    private static void mergeFiles(ZipOutputStream dst, final MergeOptions<ZipFile> options, ZipFile... inputs) {
        try {
            dst.setLevel(Deflater.BEST_COMPRESSION);
            ResourceFile[] resPkgs = new ResourceFile[inputs.length];
            XmlDocument[] manifests = new XmlDocument[inputs.length];
            // The LinkedHashMap keeps first-seen order, so entries are written in input order and
            // then in each archive's entry order.
            Map fileEntryMap = new LinkedHashMap();
            // Keyed by ZipFile: the renamed map goes from original to new name, and the origin map
            // goes from new name back to original.
            Map fileEntryRenamedMap = new HashMap();
            Map fileEntryOriginMap = new HashMap();

            int inputIndex;
            String manifestName;
            String resourcesName;
            ZipFile zipFile;
            Enumeration entries;
            ZipEntry zipEntry;
            InputStream entryStream;
            int fileIndex;
            int read;
            for(inputIndex = 0; inputIndex < inputs.length; ++inputIndex) {
                manifestName = StringTable.get(30991);
                resourcesName = StringTable.get(30992);
                zipFile = inputs[inputIndex];
                entries = zipFile.entries();

                while(entries.hasMoreElements()) {
                    zipEntry = (ZipEntry)entries.nextElement();
                    String name = zipEntry.getName();
                    // Names containing the StringTable 30993 text are skipped outright; every
                    // other entry must also pass shouldKeep.
                    if (!name.contains(StringTable.get(30993)) && shouldKeep(name, options.getPathFilter(), options.keepsSpecialEntries())) {
                        // The resource table and the manifest are parsed here rather than copied,
                        // because they are rewritten later from the merged results.
                        if (resourcesName.equals(name)) {
                            entryStream = zipFile.getInputStream(zipEntry);
                            resPkgs[inputIndex] = ResourceFile.fromInputStream(entryStream);
                            IOUtils.closeQuietly(entryStream);
                        } else if (manifestName.equals(name)) {
                            entryStream = zipFile.getInputStream(zipEntry);
                            // The whole entry is read into memory and parsed little-endian. The
                            // cast fails if the root chunk is not an XmlDocument, and that error
                            // is rethrown by sneakyThrow.
                            manifests[inputIndex] = (XmlDocument) ResChunk.parse(ByteBuffer.wrap(StreamReader.readAll(entryStream)).order(ByteOrder.LITTLE_ENDIAN));
                            IOUtils.closeQuietly(entryStream);
                        } else {
                            if(zipEntry.isDirectory()){

                            }
                            String renamed = normalizePath(name);
                            if (!renamed.equals(name)) {
                                Map renamedMap = (Map)fileEntryRenamedMap.get(zipFile);
                                Map originMap = (Map)fileEntryOriginMap.get(zipFile);
                                if (renamedMap == null) {
                                    renamedMap = new HashMap();
                                    fileEntryRenamedMap.put(zipFile, renamedMap);
                                }

                                if (originMap == null) {
                                    originMap = new HashMap();
                                    fileEntryOriginMap.put(zipFile, originMap);
                                }

                                renamedMap.put(name, renamed);
                                originMap.put(renamed, name);
                                name = renamed;
                            }

                            // When duplicates are not allowed, a second file with the same name
                            // throws, while a repeated directory entry is silently dropped and the
                            // first archive's copy is kept. When duplicates are allowed, put keeps
                            // the original position but switches the source. For example, "a.txt"
                            // in inputs 0 and 1 is copied from input 1 at input 0's place.
                            if (fileEntryMap.containsKey(name) && !options.allowsDuplicates()) {
                                if (!zipEntry.isDirectory()) {
                                    throw new IllegalStateException(new StringBuilder(StringTable.get(30994)).append(name).append(StringTable.get(30995)).toString());
                                }
                            } else {
                                fileEntryMap.put(name, zipFile);
                            }
                        }
                    }
                }
            }

            // One 1024-byte buffer is reused for every copied entry.
            int bufferSize = 1024;
            byte[] copyBuffer = new byte[bufferSize];
            Iterator entryIterator = fileEntryMap.entrySet().iterator();

            String mappedName;
            while(entryIterator.hasNext()) {
                Map.Entry fileEntry = (Map.Entry)entryIterator.next();
                String entryName = (String)fileEntry.getKey();
                zipFile = (ZipFile)fileEntry.getValue();
                Map renamedMap = (Map)fileEntryRenamedMap.get(zipFile);
                Map originMap = (Map)fileEntryOriginMap.get(zipFile);
                // Maps a normalized name back to the name stored in the archive so that getEntry
                // can find it.
                if (originMap != null && originMap.containsKey(entryName)) {
                    mappedName = (String)originMap.get(entryName);
                    if (!entryName.equals(mappedName)) {
                        entryName = mappedName;
                    }
                }

                // An entry that can no longer be found is skipped rather than reported.
                zipEntry = zipFile.getEntry(entryName);
                if (zipEntry != null) {
                    entryStream = zipFile.getInputStream(zipEntry);
                    // ZipUtils.copy builds the output entry from the source entry's metadata, and
                    // a second copy gives it the renamed path when one was recorded.
                    ZipEntry outEntry = ZipUtils.copy(zipEntry);
                    if (renamedMap != null && renamedMap.containsKey(entryName)) {
                        mappedName = (String)renamedMap.get(entryName);
                        if (!mappedName.equals(outEntry.getName())) {
                            outEntry = ZipUtils.copy(zipEntry, mappedName);
                        }
                    }

                    dst.putNextEntry(outEntry);

                    // The loop stops when read returns -1 at end of stream, and the data is
                    // written in chunks of at most 1024 bytes.
                    while((read = entryStream.read(copyBuffer)) > 0) {
                        dst.write(copyBuffer, 0, read);
                    }

                    IOUtils.closeQuietly(entryStream);
                }
            }

            // Collects only inputs that had a resource table, first applying that archive's path
            // renames so table file paths match the names just written.
            ArrayList resFiles = new ArrayList();

            ResourceFile resFile;
            for(fileIndex = 0; fileIndex < resPkgs.length; ++fileIndex) {
                resFile = resPkgs[fileIndex];
                zipFile = inputs[fileIndex];
                if (resFile != null) {
                    Map renamedMap = (Map)fileEntryRenamedMap.get(zipFile);
                    if (renamedMap != null) {
                        ResUtils.modifyResPath(VisitUtils.getResTableFrom(resFile), renamedMap);
                    }

                    resFiles.add(resFile);
                }
            }

            // Returns the first table after it has been mutated with all the others merged into
            // it, or null when no input had one, in which case no table entry is written.
            resFile = mergeResTables(resFiles);
            if (resFile != null) {
                zipEntry = new ZipEntry(StringTable.get(30992));
                byte[] resBytes = resFile.toByteArray();
                // ApkUtils.setNoCompress is given the final bytes so it can configure the entry
                // before putNextEntry is called.
                ApkUtils.setNoCompress(zipEntry, resBytes);
                dst.putNextEntry(zipEntry);
                dst.write(resBytes);
            }

            ArrayList manifestList = new ArrayList();

            XmlDocument manifest;
            for(fileIndex = 0; fileIndex < manifests.length; ++fileIndex) {
                manifest = manifests[fileIndex];
                if (manifest != null) {
                    manifestList.add(manifest);
                }
            }

            XmlDocument mergedManifest = mergeManifests(manifestList);
            if (mergedManifest != null) {
                ZipEntry manifestEntry = new ZipEntry(StringTable.get(30991));
                // Deflated at the BEST_COMPRESSION level set at the start of this method.
                manifestEntry.setMethod(ZipEntry.DEFLATED);
                byte[] manifestBytes = mergedManifest.toByteArray();
                dst.putNextEntry(manifestEntry);
                dst.write(manifestBytes);
            }

            // Only flushes; closing the stream is left to mergeAndClose.
            dst.flush();
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw statement exists only to satisfy the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Left fold over the list: three manifests give merge(merge(m0, m1), m2). An empty list yields
     * null, and a single manifest is returned unchanged.
     */
    private static XmlDocument mergeManifests(List<XmlDocument> manifests) {
        Object base = null;
        if (!manifests.isEmpty()) {
            base = manifests.get(0);
            if (manifests.size() > 1) {
                for(int i = 1; i < manifests.size(); ++i) {
                    base = ManifestMerger.mergeManifest((XmlDocument)base, manifests.get(i));
                }
            }
        }

        return (XmlDocument)base;
    }


    /**
     * The first table is the merge target and is mutated in place; later tables are merged in list
     * order. sortStringPool runs once at the end, even when only one table is given.
     */
    private static ResourceFile mergeResTables(List<ResourceFile> resPkgList) {
        Object base = null;
        if (!resPkgList.isEmpty()) {
            base = resPkgList.get(0);
            IdMapping mapping = new IdMapping();
            ResTable baseTable = VisitUtils.getResTableFrom((ResourceFile) base);
            if (resPkgList.size() > 1) {

                for(int i = 1; i < resPkgList.size(); ++i) {

                    mergeTablesWithIds(baseTable, VisitUtils.getResTableFrom(resPkgList.get(i)), mapping);
                }
            }

            //clean tables at last step.
            sortStringPool(baseTable);
        }

        return (ResourceFile)base;
    }

    /**
     * String pools must be merged first, because that step rewrites string indexes in both tables'
     * values before newTable's packages are moved or merged into baseTable.
     */
    private static void mergeTablesWithIds(ResTable baseTable, ResTable newTable, IdMapping mapping) {
        mergeStringPools(baseTable, newTable);
        Map packageMap = new HashMap();
        Iterator pkgIterator = baseTable.getPackages().iterator();

        while(pkgIterator.hasNext()) {
            ResPackage pkgFrom = (ResPackage)pkgIterator.next();
            packageMap.put(pkgFrom.getId(), pkgFrom);
        }

        HashMap<Integer, Integer> idMap = new HashMap<Integer, Integer>();
        pkgIterator = newTable.getPackages().iterator();

        while(pkgIterator.hasNext()) {
            ResPackage newPkg = (ResPackage)pkgIterator.next();
            // Packages are matched by id: a matching base package absorbs the new one through
            // mergePackages, and an unmatched package is added whole.
            ResPackage basePkg = (ResPackage)packageMap.get(newPkg.getId());
            if (basePkg != null) {
                mergePackages(basePkg, newPkg);
            } else {
                baseTable.addPackage(newPkg);
            }
        }

        mapping.idMap = idMap;
    }


    /**
     * Android string pools keep styled strings first, with style i applying to string i, so styled
     * strings from the new pool must sit at the front of the merged pool. Without styles, new
     * strings are just appended. For example, if base has 10 strings and the new pool has 4, new
     * index 2 becomes 12.
     */
    private static void mergeStringPools(ResTable baseTable, ResTable newTable) {
        final ResStringPool baseStringPool = baseTable.getStringPool();
        ResStringPool newStringPool = newTable.getStringPool();
        final int styleCount = newStringPool.getStyleCount();
        if (styleCount == 0) {
            final int offset = baseStringPool.strings.size();
            // Only the new table's values are shifted; base indexes stay valid because nothing is
            // inserted before them.
            baseStringPool.strings.addAll(newStringPool.strings);
            Iterator pkgIterator = newTable.getPackages().iterator();

            while(pkgIterator.hasNext()) {
                ResPackage pkg = (ResPackage)pkgIterator.next();
                VisitUtils.visitResourceValue(pkg, new VisitUtils.Visitor() {
                    @Override
                    public void onVisit(Object obj) {
                        offsetStringValue((ResValue) obj, offset);
                    }
                });
            }

        } else {
            // Snapshot taken before the new styles are inserted, so the loop further down shifts
            // only the original base styles' references.
            List origBaseStyles = new ArrayList();
            origBaseStyles.addAll(baseStringPool.styles);
            ArrayList newStyles = new ArrayList();
            ArrayList styleStrings = new ArrayList();

            for(int i = 0; i < styleCount; ++i) {
                newStyles.add(newStringPool.getStyle(i));
                styleStrings.add(newStringPool.getString(i));
            }

            // Example: base has 10 strings and 2 styles, and new has 6 strings and 3 styles. Base
            // becomes [n0,n1,n2,b0..b9,n0..n5] and newStringsOffset is 13. Base values shift by 3.
            // New values below 3 keep pointing at the front copies, and new index 4 becomes 17.
            baseStringPool.strings.addAll(0, styleStrings);
            final int newStringsOffset = baseStringPool.strings.size();
            baseStringPool.strings.addAll(newStringPool.strings);
            // New styles go to the front to match the styled strings inserted there, so base's old
            // style 0 becomes style 3 and stays paired with b0.
            baseStringPool.styles.addAll(0, newStyles);
            Iterator pkgIterator = baseTable.getPackages().iterator();

            while(pkgIterator.hasNext()) {
                ResPackage pkg = (ResPackage)pkgIterator.next();
                VisitUtils.visitResourceValue(pkg, new VisitUtils.Visitor() {
                    @Override
                    public void onVisit(Object obj) {
                        offsetStringValue((ResValue) obj, styleCount);
                    }
                });
            }

            pkgIterator = newTable.getPackages().iterator();

            while(pkgIterator.hasNext()) {
                ResPackage pkg = (ResPackage)pkgIterator.next();
                VisitUtils.visitResourceValue(pkg, new VisitUtils.Visitor() {
                    @Override
                    public  void onVisit(Object obj) {
                        ResValue value = (ResValue) obj;
                        if (value != null && value.getType() == ResValue.ValueType.STRING) {
                            // style strings of the new pool were moved to the front already
                            if (value.getData() < styleCount) {
                                return;
                            }

                            offsetStringValue(value, newStringsOffset);
                        }

                    }
                });
            }

            Iterator styleIterator = origBaseStyles.iterator();

            while(styleIterator.hasNext()) {
                ResStringPool.StringPoolStyle style = (ResStringPool.StringPoolStyle)styleIterator.next();
                for (ResStringPool.StringPoolRef ref : style.getRefs()) {
                    ref.setIndex(ref.getIndex() + styleCount);
                }
            }

            styleIterator = newStyles.iterator();

            while(styleIterator.hasNext()) {
                ResStringPool.StringPoolStyle style = (ResStringPool.StringPoolStyle)styleIterator.next();
                for (ResStringPool.StringPoolRef ref : style.getRefs()) {
                    ref.setIndex(ref.getIndex() + newStringsOffset);
                    // References from the new pool are also repointed at the base pool, because
                    // the new pool is discarded after merging.
                    ref.setPool(baseStringPool);
                }
            }
        }
    }

    /**
     * Only STRING-typed values hold a pool index, so null values and other types are left
     * untouched.
     */
    private static void offsetStringValue(ResValue resV, int offset) {
        if (resV != null && resV.getType() == ResValue.ValueType.STRING) {
            resV.setData(resV.getData() + offset);
        }

    }


    /**
     * Rebuilds the string pool with the style strings first and the remaining strings
     * without duplicates, then points every string reference at its new index.
     */
    private static void sortStringPool(ResTable resTable) {
        // The first two passes record, for every style reference and every string value, the text
        // it points at now. Values whose index falls in the styled range also get their style
        // object recorded. This lets indexes be recomputed once the pool is rebuilt.
        final ResStringPool pool = resTable.getStringPool();
        final Map strings = new HashMap();
        final Map styles = new HashMap();
        Iterator iterator = pool.styles.iterator();

        ResStringPool.StringPoolStyle style;
        Iterator refIterator;
        ResStringPool.StringPoolRef ref;
        while (iterator.hasNext()) {
            style = (ResStringPool.StringPoolStyle) iterator.next();
            refIterator = style.getRefs().iterator();

            while (refIterator.hasNext()) {
                ref = (ResStringPool.StringPoolRef) refIterator.next();
                strings.put(ref, pool.getString(ref.getIndex()));
            }
        }

        iterator = resTable.getPackages().iterator();

        while (iterator.hasNext()) {
            final ResPackage pkg = (ResPackage) iterator.next();
            VisitUtils.visitResourceValue(pkg, new VisitUtils.Visitor() {
                private void remap(ResValue resValue) {
                    if (resValue != null && resValue.getType() == ResValue.ValueType.STRING) {
                        int idx = resValue.getData();
                        strings.put(resValue, pool.getString(idx));
                        // An index below the style count means a styled string, since style i
                        // belongs to string i.
                        if (idx < pool.getStyleCount()) {
                            styles.put(resValue, pool.getStyle(idx));
                        }

                    }
                }

                @Override
                public void onVisit(Object t) {
                    this.remap((ResValue) t);
                }
            });
        }

        List orderedStyles = new ArrayList();
        ArrayList allStrings = new ArrayList();
        ArrayList orderedStrings = new ArrayList();
        final int styleCount = pool.getStyleCount();

        for(int i = 0; i < styleCount; ++i) {
            orderedStrings.add(pool.getString(i));
            orderedStyles.add(pool.getStyle(i));
        }

        // LinkedHashSet drops repeated unstyled strings but keeps the first occurrence's order.
        // For example, ["S0","a","b","a"] with one style becomes ["S0","a","b"].
        LinkedHashSet otherStrings = new LinkedHashSet();

        for(int i = styleCount; i < pool.getStringCount(); ++i) {
            otherStrings.add(pool.getString(i));
        }

        allStrings.addAll(orderedStrings);
        allStrings.addAll(otherStrings);
        pool.strings.clear();
        pool.strings.addAll(allStrings);
        iterator = resTable.getPackages().iterator();

        while (iterator.hasNext()) {
            ResPackage pkg = (ResPackage) iterator.next();
            VisitUtils.visitResourceValue(pkg, new VisitUtils.Visitor() {
                private void reindex(ResValue resValue) {
                    if (resValue != null && resValue.getType() == ResValue.ValueType.STRING) {
                        ResStringPool.StringPoolStyle style = (ResStringPool.StringPoolStyle) styles.get(resValue);
                        int newIdx = -1;
                        if (style != null) {
                            // Styled values are matched by style object identity, so they keep the
                            // exact styled slot even when two styled strings have equal text.
                            for (int i = 0; i < orderedStyles.size(); ++i) {
                                if (orderedStyles.get(i) == style) {
                                    newIdx = i;
                                    break;
                                }
                            }
                        } else {
                            // A value not seen in the capture pass has no recorded text, so it is
                            // rejected.
                            if (!strings.containsKey(resValue)) {
                                throw new IllegalStateException(StringTable.get(29017) + resValue);
                            }

                            String val = (String) strings.get(resValue);
                            // lastIndexOf prefers the unstyled copy when the same text also exists
                            // as a styled string. For example, in ["x"(styled),"x"] it gives 1, so
                            // a plain value does not pick up a style. The index 3 pointing at "a"
                            // above becomes 1.
                            newIdx = allStrings.lastIndexOf(val);
                        }

                        // A negative index means the style was not found in orderedStyles or the
                        // text is absent from the rebuilt pool.
                        if (newIdx < 0) {
                            throw new IllegalStateException(StringTable.get(29017) + resValue);
                        } else {
                            resValue.setData(newIdx);
                        }
                    }
                }

                @Override
                public void onVisit(Object t) {
                    this.reindex((ResValue) t);
                }
            });
        }

        iterator = orderedStyles.iterator();

        while (iterator.hasNext()) {
            style = (ResStringPool.StringPoolStyle) iterator.next();
            refIterator = style.getRefs().iterator();

            while (refIterator.hasNext()) {
                ref = (ResStringPool.StringPoolRef) refIterator.next();
                String text = (String) strings.get(ref);
                if (text == null) {
                    throw new IllegalStateException(StringTable.get(30990) + ref);
                }
                // Style references are repointed by text in the same way, using the text captured
                // in the first pass.
                ref.setIndex(allStrings.lastIndexOf(text));
            }
        }

    }


    /**
     * Both packages must have the same id, and basePkg is rebuilt in place. A type id present in
     * both packages takes its spec and entries from newPkg only; ids present in just one package
     * come from that package.
     */
    private static void mergePackages(ResPackage basePkg, ResPackage newPkg) {
        if (basePkg.getId() != newPkg.getId()) {
            throw new IllegalArgumentException(StringTable.get(30989));
        }

        // After these steps both key pools hold base keys followed by new keys, so new entries'
        // key indexes shift by the old base size. For example, with 5 base keys, a new key index
        // of 1 becomes 6.
        int keyStrOffset = basePkg.getKeyStringPool().strings.size();
        ArrayList baseKeyStrCopy = new ArrayList();
        baseKeyStrCopy.addAll(basePkg.getKeyStringPool().strings);
        basePkg.getKeyStringPool().strings.addAll(newPkg.getKeyStringPool().strings);
        newPkg.getKeyStringPool().strings.addAll(0, baseKeyStrCopy);
        final int offset = keyStrOffset;
        VisitUtils.visitEntry(newPkg, new VisitUtils.Visitor() {
            private void offsetEntry(ResEntry.ResEntryRef entry) {
                entry.setKeyIndex(entry.getKeyIndex() + offset);
            }

            @Override
            public void onVisit(Object t) {
                this.offsetEntry((ResEntry.ResEntryRef) t);
            }
        });
        // maxTypeId returns 0 for a package without types, so the loop below adds nothing when
        // both packages are empty.
        int maxId = Math.max(maxTypeId(basePkg), maxTypeId(newPkg));
        ArrayList typeOrder = new ArrayList();
        LinkedHashMap specConfigs = new LinkedHashMap();

        int i;
        for(i = 1; i <= maxId; ++i) {
            ResPackage sourcePkg = newPkg;
            ResType spec = newPkg.getTypeSpec(i);
            if (spec == null) {
                spec = basePkg.getTypeSpec(i);
                sourcePkg = basePkg;
            }

            if (spec != null) {
                TypeGroup tg = (TypeGroup)specConfigs.put(i, new TypeGroup(spec, sourcePkg.getEntries(i)));
                if (tg != null) {
                    throw new IllegalStateException(new StringBuilder(StringTable.get(30984)).append(spec.id).toString());
                }

                // The type-name string at index id-1 is taken from the package that supplied the
                // spec, so names stay aligned with type ids. Ids with no spec in either package
                // get the StringTable 30985 filler.
                typeOrder.add(sourcePkg.getTypeStringPool().getString(i - 1));
            } else {
                typeOrder.add(StringTable.get(30985));
            }
        }

        // The type string pool is replaced with the realigned names before its byte size is
        // measured below.
        basePkg.getTypeStringPool().strings.clear();
        basePkg.getTypeStringPool().strings.addAll(typeOrder);
        // Chunks are rebuilt as a map from absolute offset to chunk. The layout after the package
        // header is: type strings, key strings, each type spec followed by its config chunks, and
        // the library table last.
        Map<Integer, ResChunk> chunks = new LinkedHashMap<>();
        i = basePkg.offset + basePkg.getHeaderSize();
        chunks.put(i, basePkg.getTypeStringPool());
        // Stored relative to the package start. For example, with offset 1000 and header size 288,
        // type strings start at 288.
        int typeStringsStart = i - basePkg.offset;
        // toByteArray is used only to measure the encoded size of each pool.
        i += basePkg.getTypeStringPool().toByteArray().length;
        chunks.put(i, basePkg.getKeyStringPool());
        int keyStringsStart = i - basePkg.offset;
        i += basePkg.getKeyStringPool().toByteArray().length;
        ArrayList typeGroups = new ArrayList(specConfigs.values());
        // Sorting by spec id lays the type chunks out in ascending type id order.
        Collections.sort(typeGroups, new Comparator<TypeGroup>() {
            private int compareSpecs(TypeGroup t1, TypeGroup t2) {
                int x = t1.spec.id;
                int y = t2.spec.id;
                return x < y ? -1 : (x == y ? 0 : 1);
            }

            @Override
            public int compare(TypeGroup t1, TypeGroup t2) {
                return compareSpecs(t1, t2);
            }
        });
        // Both maps are rebuilt from the groups so they describe exactly the chunks just laid out.
        basePkg.getTypeSpecMap().clear();
        basePkg.getEntriesMap().clear();
        Iterator groupIterator = typeGroups.iterator();

        while(groupIterator.hasNext()) {
            TypeGroup group = (TypeGroup)groupIterator.next();
            chunks.put(i, group.spec);
            i += group.spec.getSize();
            if (group.configs != null) {
                Iterator configIterator = group.configs.iterator();

                while(configIterator.hasNext()) {
                    ResChunk chunk = (ResChunk)configIterator.next();
                    chunks.put(i, chunk);
                    i += chunk.getSize();
                }
            }

            basePkg.getTypeSpecMap().put(group.spec.getId(), group.spec);
            basePkg.getEntriesMap().put(group.spec.getId(), (List<ResEntry>) group.configs);
        }

        ResLibraryTable libTable = basePkg.getLibraryTable();
        // When the base package has no library table, a new one is built holding only its own id
        // and name.
        if (libTable == null) {
            libTable = createLibraryTable(basePkg.getId(), basePkg.getPackageName());
        }

        ResLibraryTable newLibTable = newPkg.getLibraryTable();
        Map libraryPkgIdToNames;
        // Aliases from the new package are loaded first and then overridden by base aliases with
        // the same id. A name conflict is printed to standard output, and the base name wins.
        // Nothing changes when the new package has no library table.
        if (newLibTable != null) {
            libraryPkgIdToNames = new HashMap();

            Iterator aliasIterator;
            ResLibraryTable.LibraryAlias alias;
            // The update clause stores each alias just after it is read by the loop body.
            for(aliasIterator = newLibTable.entries.iterator(); aliasIterator.hasNext(); libraryPkgIdToNames.put(alias.getPackageId(), alias.getPackageName())) {
                alias = (ResLibraryTable.LibraryAlias)aliasIterator.next();
            }

            aliasIterator = libTable.entries.iterator();

            while(aliasIterator.hasNext()) {
                alias = (ResLibraryTable.LibraryAlias)aliasIterator.next();
                String knownName = (String)libraryPkgIdToNames.get(alias.getPackageId());
                if (knownName != null && !knownName.equals(alias.getPackageName())) {
                    System.out.println(new StringBuilder(StringTable.get(30986)).append(alias.getPackageId()).append(StringTable.get(30987)).append(knownName).append(StringTable.get(30988)).append(alias.getPackageName()).toString());
                }

                libraryPkgIdToNames.put(alias.getPackageId(), alias.getPackageName());
            }

            // Entries are rebuilt from a HashMap, so their order is not preserved.
            libTable.entries.clear();
            Iterator nameIterator = libraryPkgIdToNames.entrySet().iterator();

            while(nameIterator.hasNext()) {
                Map.Entry idToName = (Map.Entry)nameIterator.next();
                libTable.entries.add(new ResLibraryTable.LibraryEntry((Integer)idToName.getKey(), (String)idToName.getValue()));
            }
        }

        // The library table takes the last offset, after all type chunks.
        chunks.put(i, libTable);
        libTable.getSize();
        basePkg.chunks = chunks;
        basePkg.typeStringsOffset = typeStringsStart;
        basePkg.keyStringsOffset = keyStringsStart;

    }


    private static ResLibraryTable createLibraryTable(int pkgId, String pkgName) {
        // Raw chunk bytes are written in this order: type code, header size 12, total size 272
        // (matching the buffer capacity), entry count 1, then the package id and the name written
        // by ResStringWriter. The buffer is rewound and parsed back into a chunk object.
        ByteBuffer buffer = ByteBuffer.allocate(272);
        buffer.putShort(ResChunk.ChunkType.TABLE_LIBRARY.code());
        buffer.putShort((short)12);
        buffer.putInt(272);
        buffer.putInt(1);
        buffer.putInt(pkgId);
        ResStringWriter.writeString(buffer, pkgName);
        ((Buffer) buffer).rewind();
        return (ResLibraryTable)ResChunk.parse(buffer);
    }


    private static int maxTypeId(ResPackage pkg) {
        // Scans the type-spec map keys and returns the largest id, or 0 when there are none.
        int id = 0;
        Iterator idIterator = pkg.getTypeSpecMap().keySet().iterator();

        while(idIterator.hasNext()) {
            int typeId = (Integer)idIterator.next();
            if (id < typeId) {
                id = typeId;
            }
        }

        return id;
    }

    // Entry names are currently kept unchanged.
    private static <T> String normalizePath(String path) {
        return path;
    }

    /**
     * A null path is dropped. An exact match of StringTable 30996, a path with the 30997 prefix,
     * or a path the filter accepts is kept. Otherwise only the exact names 30998 and 31000 and the
     * 30999 prefix are kept, plus 31001 when special entries are kept. For example, with a null
     * filter, any other path is dropped.
     */
    private static <T> boolean shouldKeep(String path, PathFilter<T> filter, boolean keepsSpecialEntries) {
        if (path == null) {
            return false;
        } else if (StringTable.get(30996).equals(path)) {
            return true;
        } else if (!path.startsWith(StringTable.get(30997)) && (filter == null || !filter.accepts(path))) {
            if (StringTable.get(30998).equals(path)) {
                return true;
            } else if (path.startsWith(StringTable.get(30999))) {
                return true;
            } else if (StringTable.get(31000).equals(path)) {
                return true;
            } else {
                return keepsSpecialEntries && StringTable.get(31001).equals(path);
            }
        } else {
            return true;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged.
        // The return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }


    /**
     * Receives the id map assigned by mergeTablesWithIds after each table merge.
     */
    public static final class IdMapping {
        public Map<Integer, Integer> idMap;

        public IdMapping() {
        }
    }

    /**
     * Default options: no path filter, duplicates rejected, special entries dropped.
     */
    public static class DefaultMergeOptions<T> implements MergeOptions<T> {

        @Override
        public PathFilter<T> getPathFilter() {
            return null;
        }

        @Override
        public boolean allowsDuplicates() {
            return false;
        }

        @Override
        public boolean keepsSpecialEntries() {
            return false;
        }
    }

    /**
     * Pairs a type spec with the entry list taken from the same package, so the two are laid out
     * together in the rebuilt chunks.
     */
    private static final class TypeGroup {
        ResType spec;
        List<ResEntry> configs;

        TypeGroup(ResType spec, List<ResEntry> configs) {
            this.spec = spec;
            this.configs = configs;
        }
    }

    /**
     * A null path filter means only shouldKeep's built-in names and prefixes are kept.
     * allowsDuplicates lets a later archive supply a file name that was already seen.
     */
    public interface MergeOptions<T> {
        PathFilter<T> getPathFilter();

        boolean allowsDuplicates();

        boolean keepsSpecialEntries();
    }

    /**
     * Returning true keeps the entry; returning false leaves it to shouldKeep's other rules.
     */
    public interface PathFilter<T> {
        boolean accepts(String path);
    }

}
