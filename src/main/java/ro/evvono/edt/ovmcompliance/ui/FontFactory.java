/*
 * Caches fonts made from the display's system font, keyed by name, size and style, and disposes
 * them all together. The name only tells cache entries apart; the font face stays the system one.
 */
package ro.evvono.edt.ovmcompliance.ui;

import java.util.HashMap;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class FontFactory {
	private HashMap<String,Font> fFonts=new HashMap<String, Font>();
	private Font fDefaultFont;
	
	public FontFactory(Display display){
		fDefaultFont=display.getSystemFont();
		if(fDefaultFont==null){
			fDefaultFont=new Font(null, new FontData());
		}
	}
	
	public Font createFont(String name,int size,int style){
		// For example, name "title", size 10 and style 1 give the key "title 10 1".
		String internalName=name+" "+Integer.toString(size)+" "+Integer.toString(style);
		Font font=fFonts.get(internalName);
		if(font==null){
			FontData fd[]=fDefaultFont.getFontData().clone();
			for(FontData data: fd){
				// A size of zero or less keeps the system height; the two-argument overload passes
				// -1.
				if(size>0){
					data.setHeight(size);
				}
				data.setStyle(style);
			}
			font=new Font(null, fd);
			fFonts.put(internalName, font);
			return font;
		}
		return font;
	}
	
	public Font createFont(String name,int style){
		return this.createFont(name, -1, style);
	}
	
	/**
	 * Only cached fonts are disposed, not the system font. Clearing the cache makes later
	 * createFont calls build new fonts.
	 */
	public synchronized void dispose(){
		for(Font font:fFonts.values()){
			font.dispose();
		}
		fFonts.clear();
	}
}
