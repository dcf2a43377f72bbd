/*
 * Stand-in for OiixPlatform of the installer library, which no registry serves. It holds only
 * what UtilOps calls: whether a platform code belongs to the Windows (NT) group.
 */
package oracle.sysman.oii.oiix;

public class OiixPlatform
{
	private static final int NT_GROUP = -3;

	// Windows 32-bit, Windows x64 and Windows Itanium
	private static final int[] NT_PLATFORMS = { 912, 233, 208 };

	public static boolean isPlatInGroup(int group, int platformCode)
	{
		if (group != NT_GROUP)
		{
			return false;
		}
		for (int i = 0; i < NT_PLATFORMS.length; i++)
		{
			if (NT_PLATFORMS[i] == platformCode)
			{
				return true;
			}
		}
		return false;
	}
}
