/*
 * Groups the patches listed by a PatchInfo into modules once, at construction, and answers module
 * queries from that grouping. Patches that PatchInfo marks as host dex go under the module name
 * host, and the rest take their module from DexPatchContext.getModuleName. Patches whose module
 * name is empty are left out. After grouping, each module's class loader type is fetched once from
 * DexPatchContext and cached.
 */
package com.alipay.dexpatch.patch;

import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PatchContextInfo {
	
	//用于记载module与patch的对应关系
	private Map<String, Set<String>> moduleToPatchNames;
	/**
	 * Holds an entry for exactly the keys of moduleToPatchNames, filled after grouping is
	 * complete.
	 */
	private Map<String, Integer> moduleClassLoaderTypes;
	private PatchInfo patchInfo;
	private DexPatchContext dexPatchContext;
	
	PatchContextInfo(PatchInfo patchInfo, DexPatchContext dexPatchContext){
		this.patchInfo = patchInfo;
		this.dexPatchContext = dexPatchContext;
		moduleToPatchNames = new HashMap<String, Set<String>>();
		moduleClassLoaderTypes = new HashMap<String, Integer>();
		// Runs in the constructor so every query method sees the finished maps; no method here
		// changes them afterwards.
		initModuleMapping();
	}
	
	private void initModuleMapping(){
		Set<String> patchNames = patchInfo.getPatchNames();
		// With no patch names both maps stay empty, so hasModule returns false and getModuleCLType
		// throws for any name.
		if(patchNames==null || patchNames.size()<=0){
			DPLogger.e("DexP.PatchContextInfo", "got patchNames null!!!");
		}else{
			String moduleName;
			for(String patchName:patchNames){
				if(patchInfo.isHostDex(patchName)){
					moduleName = "host";
				}else{
					moduleName = dexPatchContext.getModuleName(patchName);
				}
				if (!TextUtils.isEmpty(moduleName)) {
					Set<String> modulePatchNamesSet = moduleToPatchNames.get(moduleName);
					if(modulePatchNamesSet==null){
						modulePatchNamesSet = new HashSet<String>();
						moduleToPatchNames.put(moduleName, modulePatchNamesSet);
					}
					modulePatchNamesSet.add(patchName);
				}
			}
			// Runs after the grouping loop so each module is asked for its loader type once,
			// however many patches it has.
			for(String moduleName1:moduleToPatchNames.keySet()){
				int clType = dexPatchContext.getClassLoaderType(moduleName1);
				moduleClassLoaderTypes.put(moduleName1, clType);
			}
		}
	}
	
	public boolean hasModule(String moduleName){
		Set<String> allModuleNames = moduleToPatchNames.keySet();
		if(allModuleNames.size()>0){
			return allModuleNames.contains(moduleName);
		}
		return false;
	}
	
	/**
	 * Returns the MD5 of the module's patch IDs, concatenated in the set's iteration order. If
	 * that gives nothing (an unknown module, or only empty IDs), it returns the MD5 of the
	 * PatchInfo time instead.
	 */
	public String getModuleWorkspaceVersion(String moduleName){
		Set<String> modulePatchNamesSet = moduleToPatchNames.get(moduleName);
		StringBuilder workspaceVersion = new StringBuilder();
		String patchID;
		if(modulePatchNamesSet!=null){
			for(String patchName:modulePatchNamesSet){
				patchID = patchInfo.getPatchID(patchName);
				workspaceVersion.append(patchID);
			}
		}
		if (workspaceVersion.length() <= 0) {
			DPLogger.i("DexP.PatchContextInfo", "getModuleWorkspaceVersion: got no patchIds, use mPatchInfo.getTime()");
			workspaceVersion.append(DPFileUtil.getMD5(String.valueOf(patchInfo.getTime())));
		} else {
			workspaceVersion = new StringBuilder(DPFileUtil.getMD5(workspaceVersion.toString()));
		}
		return workspaceVersion.toString();
	}
	
	public int getModuleCLType(String moduleName){
		// Unboxing the map value means a name not in getModuleNames throws a NullPointerException.
		return moduleClassLoaderTypes.get(moduleName).intValue();
	}
	
	public Set<String> getModuleNames(){
		// Returns the map's own key view, not a copy.
		return moduleToPatchNames.keySet();
	}
	
    public Set<String> getModulePatchNames(String moduleName){
		// Returns null for a module with no recorded patches, and otherwise the stored set itself.
		return moduleToPatchNames.get(moduleName);
	}
	
	
	
}
