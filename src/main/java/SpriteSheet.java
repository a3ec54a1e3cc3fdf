/*
 * Loads a frame table from a binary resource read with DataInputStream, so every multi-byte value
 * is a big-endian short. The constructor reads the frame rectangles into frameTable and then reads
 * the following sections of the file in a fixed order. Finally it stores one front image and one
 * back image through initImages. Any read failure is caught and logged, and frameTable then stays
 * null.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
	private short[] frameTable;
	private Image[] frontImages;
	private Image[] backImages;
	
	SpriteSheet()
	{
	}

    public SpriteSheet(String fileName, Image front, Image back, boolean useFrames)
    {    	
	    try
	    {
	    	short[] ftbl = null;
	    	int i;
	    	
	    	DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(fileName));
	
	        int frameCount = dis.readShort();
	        
	        // Four shorts per frame, packed flat. Frame i holds x offset, y offset, width and
	        // height at 4i to 4i+3, so frame 3's width is at index 14.
	        ftbl = new short[4 * frameCount];
	        
	        for(i=0; i<frameCount; i++)
	        {
		        short xofs = dis.readShort();
		        short yofs = dis.readShort();
		        short wid = dis.readShort();
		        short hig = dis.readShort();
		        
		        ftbl[i << 2] = xofs;
		        ftbl[(i << 2) + 1] = yofs;
		        ftbl[(i << 2) + 2] = wid;
		        ftbl[(i << 2) + 3] = hig;
		    }
	        
	        // readByte is signed, so a count above 127 comes back negative; the array allocation
	        // then throws, and the catch below logs it.
	        int pairCount = dis.readByte(); 
	        
	        short[] pairs = new short[2*pairCount];
	        
	        for (int k = 0; k < pairCount; k++) 
	        {
				pairs[k * 2] = dis.readShort();
				pairs[k * 2 + 1] = dis.readShort();
			}
	        
	        //load collision figure info
	        
	        short coltabn = dis.readShort();
	        short coldto = dis.readShort();
	        
	        short[] coltab = new short[coltabn << 1];
	        // Each record takes 7 shorts and each sub-entry 4, with coldto giving the total number
	        // of sub-entries. For example, 2 records holding 5 sub-entries need 14 + 20 = 34
	        // slots.
	        short[] coldt = new short[coltabn * 7 + (coldto << 2)];
	        
	        int ptr = 0;
	        
	        for (int k = 0; k < coltabn; k++) 
	        {
	            byte subEntryCount = dis.readByte();

	            short tx = dis.readShort();
	            short ty = dis.readShort();
	            byte kind = dis.readByte();
	            short bx = dis.readShort();
	            short by = dis.readShort();
	            short bw = dis.readShort();
	            short bh = dis.readShort();
	            
	            // coltab keeps, per record, its first and last (inclusive) index into coldt. A
	            // first record with 3 sub-entries spans 0..18.
	            coltab[k*2] = (short) ptr;
			
				coldt[ptr++] = tx;
				coldt[ptr++] = ty;
				coldt[ptr++] = kind;
				coldt[ptr++] = bx;
				coldt[ptr++] = by;
				coldt[ptr++] = bw;
				coldt[ptr++] = bh;

                for (int l = 0; l < subEntryCount; l++) 
                {
                    tx = dis.readShort();
                    // Each sub-entry is stored in the order it is read: a short, a byte, then two
                    // shorts.
                    byte flip = dis.readByte();
                    ty = dis.readShort();
                    bx = dis.readShort();

                    coldt[ptr++] = tx;
                    coldt[ptr++] = flip;
                    coldt[ptr++] = ty;
                    coldt[ptr++] = bx;
                }
								
				coltab[k*2 + 1] =  (short) (ptr - 1);
			}
			
	        short[] tail = new short[2];
	        tail[0] = dis.readShort();
	        tail[1] = 0;
			
			dis.close();
			      
            frameTable = ftbl;

			initImages(false,front,back);
		}
		catch(Exception e)
		{
			System.out.println("err in reading anu file" + e);
		}
    }
    
	private void initImages(boolean useFrames,Image front,Image back) 
	{
		if(useFrames)
		{
			backImages = new Image[frameTable.length / 4];
			frontImages = new Image[frameTable.length / 4];
	
			for (int i = 0; i < frontImages.length; i++)
			{
			}
		}
		else
		{
			// With useFrames false, each array holds a single image: the front or back image
			// passed in.
			frontImages = new Image[1];
			frontImages[0] = front;
			
			backImages = new Image[1];
			backImages[0] = back;
		}
	}
	
}
