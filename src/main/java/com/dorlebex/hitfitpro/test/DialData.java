/*
 * Holds a file path for each part of a watch dial (preview, background, three hands, digits zero
 * to nine and a colon) plus a type and an index, and turns one requested part into transfer
 * chunks. getElementData picks the path for the element, decodes the image file, re-encodes it as
 * PNG and splits the bytes into maps of at most 2000 values each. A blank path, an unreadable file
 * or an element without a case yields null rather than an empty list.
 */
package com.dorlebex.hitfitpro.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.constants.DialElement;
import com.dorlebex.hitfitpro.data.dial.DialFace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialData extends DialFace
{
	private int		dialType;

	/**
	 * Every path starts as an empty string, which getElementData treats as unset.
	 */
	private String	previewPath		= "";
	private String	backgroundPath	= "";

	private String	hourHandPath	= "";
	private String	minuteHandPath	= "";
	private String	secondHandPath	= "";
	/**
	 * Read and written through getIndex and setIndex; starts at 1, while dialType starts at 0.
	 */
	private int		frameStyle		= 1;

	private String	zeroPath		= "";
	private String	onePath			= "";
	private String	twoPath			= "";
	private String	threePath		= "";
	private String	fourPath		= "";
	private String	fivePath		= "";
	private String	sixPath			= "";
	private String	sevenPath		= "";
	private String	eightPath2		= "";
	private String	ninePath		= "";
	private String	colonPath		= "";

	/**
	 * Reassigns the same empty defaults the field initialisers already set.
	 */
	public DialData()
	{

		previewPath = "";
		backgroundPath = "";

		hourHandPath = "";
		minuteHandPath = "";
		secondHandPath = "";

		zeroPath = "";
		onePath = "";
		twoPath = "";
		threePath = "";
		fourPath = "";
		fivePath = "";
		sixPath = "";
		sevenPath = "";
		eightPath2 = "";
		ninePath = "";
		colonPath = "";

	}

	@Override
	public void setZeroPath(String path)
	{
		zeroPath = path;
	}

	@Override
	public void setOnePath(String path)
	{
		onePath = path;
	}

	@Override
	public void setTwoPath(String path)
	{
		twoPath = path;
	}

	@Override
	public void setThreePath(String path)
	{
		threePath = path;
	}

	@Override
	public void setFourPath(String path)
	{
		fourPath = path;
	}

	@Override
	public void setFivePath(String path)
	{
		fivePath = path;
	}

	@Override
	public void setSixPath(String path)
	{
		sixPath = path;
	}

	@Override
	public void setSevenPath(String path)
	{
		sevenPath = path;
	}

	@Override
	public void setEightPath(String path)
	{
		eightPath2 = path;
	}

	@Override
	public void setNinePath(String path)
	{
		ninePath = path;
	}

	@Override
	public void setColonPath(String path)
	{
		colonPath = path;
	}

	@Override
	public String getPreviewPath()
	{
		return previewPath;
	}

	@Override
	public void setPreviewPath(String previewPath)
	{
		this.previewPath = previewPath;
	}

	@Override
	public String getBackgroundPath()
	{
		return backgroundPath;
	}

	@Override
	public void setBackgroundPath(String backgroundPath)
	{
		this.backgroundPath = backgroundPath;
	}

	@Override
	public void setHourPath(String path)
	{
		hourHandPath = path;
	}

	@Override
	public void setMinutePath(String path)
	{
		minuteHandPath = path;
	}

	@Override
	public void setSecondPath(String path)
	{
		secondHandPath = path;
	}

	@Override
	public int getIndex()
	{
		return frameStyle;
	}

	@Override
	public void setIndex(int index)
	{
		frameStyle = index;
	}

	@Override
	public int getType()
	{
		return dialType;
	}

	@Override
	public void setType(int type)
	{
		dialType = type;
	}

	@Override
	public List<HashMap<String, Object>> getElementData(DialElement element)
	{
		// Stays null for an element without a case, so splitIntoChunks then returns null for it.
		byte[] data = null;
		switch (element)
		{
			case PREVIEW:
				// CommonUtils.isBlank decides whether a part is set; a blank path returns null
				// before any file is touched.
				if (CommonUtils.isBlank(previewPath))
				{
					return null;
				}
				data = readPngBytes(previewPath);
				break;
			case BACKGROUND:
				if (CommonUtils.isBlank(backgroundPath))
				{
					return null;
				}
				data = readPngBytes(backgroundPath);
				break;
			case HOUR:
				if (CommonUtils.isBlank(hourHandPath))
				{
					return null;
				}
				data = readPngBytes(hourHandPath);
				break;
			case MIN:
				if (CommonUtils.isBlank(minuteHandPath))
				{
					return null;
				}
				data = readPngBytes(minuteHandPath);
				break;
			case SEC:
				if (CommonUtils.isBlank(secondHandPath))
				{
					return null;
				}
				data = readPngBytes(secondHandPath);
				break;
			case ZERO:
				if (CommonUtils.isBlank(zeroPath))
				{
					return null;
				}
				data = readPngBytes(zeroPath);
				break;
			case ONE:
				if (CommonUtils.isBlank(onePath))
				{
					return null;
				}
				data = readPngBytes(onePath);
				break;
			case TWO:
				if (CommonUtils.isBlank(twoPath))
				{
					return null;
				}
				data = readPngBytes(twoPath);
				break;
			case THREE:
				if (CommonUtils.isBlank(threePath))
				{
					return null;
				}
				data = readPngBytes(threePath);
				break;
			case FOUR:
				if (CommonUtils.isBlank(fourPath))
				{
					return null;
				}
				data = readPngBytes(fourPath);
				break;
			case FIVE:
				if (CommonUtils.isBlank(fivePath))
				{
					return null;
				}
				data = readPngBytes(fivePath);
				break;
			case SIX:
				if (CommonUtils.isBlank(sixPath))
				{
					return null;
				}
				data = readPngBytes(sixPath);
				break;
			case SEVEN:
				if (CommonUtils.isBlank(sevenPath))
				{
					return null;
				}
				data = readPngBytes(sevenPath);
				break;
			case EIGHT:
				if (CommonUtils.isBlank(eightPath2))
				{
					return null;
				}
				data = readPngBytes(eightPath2);
				break;
			case NINE:
				if (CommonUtils.isBlank(ninePath))
				{
					return null;
				}
				data = readPngBytes(ninePath);
				break;
			case COLON:
				if (CommonUtils.isBlank(colonPath))
				{
					return null;
				}
				data = readPngBytes(colonPath);
				break;
			default:
				break;
		}
		// A path whose file fails to decode also arrives here as null and yields null.
		return splitIntoChunks(data);
	}

	private byte[] readPngBytes(String pngPath)
	{
		// decodeFile returns null for a missing file or one that is not an image, and that null is
		// passed on.
		Bitmap bitmap = BitmapFactory.decodeFile(pngPath);
		if (bitmap == null)
		{
			return null;
		}
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		// Sends freshly encoded pixels rather than the file's own bytes; PNG is lossless, so the
		// quality value 50 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
		return bos.toByteArray();
	}

	/**
	 * 每2000个byte作为一个chunk加入字典
	 */
	private List<HashMap<String, Object>> splitIntoChunks(byte[] data)
	{
		// Null or empty input returns null, not an empty list.
		if (data == null || data.length == 0)
		{
			return null;
		}
		List<HashMap<String, Object>> list = new ArrayList<>();
		String dataString = "";
		// Each map holds DIAL_DATA_LEN, the byte count of the chunk, and DIAL_DATA_DATA, those
		// bytes as decimals joined by commas with no trailing comma, e.g. bytes -1 and 16 give
		// "255,16".
		HashMap<String, Object> dict = new HashMap<>();
		for (int i = 0; i < data.length; i++)
		{
			// Masking turns a signed byte into 0 to 255, so -1 becomes 255.
			int intDat = data[i] & 0xFF;
			// A chunk closes at every 2000th byte and at the last byte; 4500 bytes close at
			// indexes 1999, 3999 and 4499, with lengths 2000, 2000 and 500.
			if (i == data.length - 1 || (i + 1) % 2000 == 0)
			{
				//写进字典
				dataString = dataString + intDat;
				int chunkLen = 2000;
				// A length that is an exact multiple, such as 4000, keeps 2000 for its last chunk
				// because the remainder is 0.
				if (i == data.length - 1 && data.length % 2000 != 0)
				{
					chunkLen = data.length % 2000;
				}
				dict.put("DIAL_DATA_LEN", chunkLen);
				dict.put("DIAL_DATA_DATA", dataString);
				list.add(dict);
				dataString = "";
				// A fresh map per chunk keeps the one already in the list from being overwritten.
				dict = new HashMap<>();
			}
			else
			{
				dataString = dataString + intDat + ",";
			}
		}
		return list;
	}

}
