/*
 * Provides static checks on waypoint and airport codes plus a polygon builder. A fixed set of 42
 * five-letter waypoint codes answers isFrontierOfChina, three prefix and exact-match tests
 * classify airport codes, and getShapeByClosePoints turns a list of longitude-latitude pairs into
 * a closed java.awt path.
 */
package com.draleto.common.util;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EnvUtil {
	
	private static Set frontierSet = new HashSet();
	
	static{
		frontierSet.add("AGAVO");
		frontierSet.add("APITO");
		frontierSet.add("ARGUK");
		frontierSet.add("ASSAD");
		frontierSet.add("BISUN");
		frontierSet.add("BUNTA");
		frontierSet.add("DAGON");
		frontierSet.add("DONDA");
		frontierSet.add("DOSUT");
		frontierSet.add("EPKAL");
		frontierSet.add("EXOTO");
		frontierSet.add("GOLOT");
		frontierSet.add("GOPTO");
		frontierSet.add("IKELA");
		frontierSet.add("INTIK");
		frontierSet.add("ITBAM");
		frontierSet.add("KAMUD");
		frontierSet.add("LINSO");
		frontierSet.add("MAGOG");
		frontierSet.add("MONBO");
		frontierSet.add("MORIT");
		frontierSet.add("NONIM");
		frontierSet.add("POLHO");
		frontierSet.add("PURPA");
		frontierSet.add("REVKI");
		frontierSet.add("SADLI");
		frontierSet.add("SAGAG");
		frontierSet.add("SARIN");
		frontierSet.add("SIERA");
		frontierSet.add("SIKOU");
		frontierSet.add("SIMLI");
		frontierSet.add("TEBAK");
		frontierSet.add("TEBUS");
		frontierSet.add("TELOK");
		frontierSet.add("TOMUK");
		frontierSet.add("LAMEN");
		frontierSet.add("TAMOT");
		frontierSet.add("NIXAL");
		frontierSet.add("BEKOL");
		frontierSet.add("RULAD");
		frontierSet.add("MAGIT");
		frontierSet.add("KASKA");
		
	}
	
	/**
	 * 判断航路点是否为国境线
	 * 
	 * @param code
	 * @return
	 */
	public static boolean isFrontierOfChina(String code){
		// Uses exact, case-sensitive membership; a null code returns false, because HashSet
		// accepts null lookups.
		if(frontierSet.contains(code))
			return true;
		else
			return false;
	}
	
	public static boolean isAPofChinaByCode(String ap) {
		if(ap == null) return false;
		// Any code starting with Z counts except those starting ZK or ZM, plus VHHH and VMMC
		// exactly; ZBAA gives true and ZKPY gives false.
		if((ap.startsWith("Z") && (!ap.startsWith("ZK") && !ap.startsWith("ZM"))) || ap.equals("VHHH") || ap.equals("VMMC")) return true;
		return false;
	}

    public static boolean isAPofChinaMainLandByCode(String ap) {
		if(ap == null) return false;
		// Applies the same Z rule as isAPofChinaByCode, without the two extra exact codes.
		if(ap.startsWith("Z") && (!ap.startsWith("ZK") && !ap.startsWith("ZM"))) return true;
		return false;
	}
    
    public static boolean isBusyAPofChina(String ap) {
		// Only these four exact codes return true.
		if(ap != null)
			if(ap.equals("ZBAA") || ap.equals("ZSPD") || ap.equals("ZSSS") || ap.equals("ZGGG"))
			    return true;
		return false;
	}
    
	/**
     * 获取多边形shape
     * 
     * @param closeAreaPoints
     *            控制区点经纬度
     * @return Shape
     */
    public static Shape getShapeByClosePoints(List<Double[]> closeAreaPoints) {
        // The list must hold at least one point or get(0) throws. Latitude is negated, so callers
        // testing containment must pass negated latitudes, and closePath joins the last point back
        // to the first.
        GeneralPath gp = new GeneralPath();
        gp.moveTo(closeAreaPoints.get(0)[0], -closeAreaPoints.get(0)[1]);
        for (int i = 1; i < closeAreaPoints.size(); i++) {
            Double[] pt = closeAreaPoints.get(i);
            gp.lineTo(pt[0], -pt[1]);
        }
        gp.closePath();
        return gp;
    }
    
}
