/**
 * Holds the resource paths of nine menu images and four int indices, both as public static arrays.
 */
public final class MenuAssets
{
	public static final int tileIndices[] = {
		1,
		5,
		6,
		7
		};
	
	/**
	 * 图片文件列表
	 */
	public static final String imagePaths[] = {
		"/bin/menu/Text.png",
		"/bin/menu/9.png",
		"/bin/menu/Dang1.png",
		"/bin/menu/Dang2.png",
		"/bin/menu/Ditu.png",		
		"/bin/menu/Select.png",		
		"/bin/menu/Sound.png",		
		"/bin/menu/YesNo.png",
		"/bin/menu/jian.png"		
		
		};
}
