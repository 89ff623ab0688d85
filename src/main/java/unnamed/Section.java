package unnamed;

import java.nio.ByteBuffer;

public class Section 
{
    public SectionKind getKind() {
        return kind;
    }
    
    public Section(SectionKind type, byte[] payload, int payloadCursor)
    {
        kind = type;
        this.data = payload;
        this.length = payloadCursor;
        text = new String(payload);

        if (getKind() == SectionKind.ENVIRONMENT_PROPS)
        {
            var buffer = ByteBuffer.wrap(payload);
			var res = BufferStrings.readString(buffer, false);
			System.out.println(res);
        }
    }


    public byte[] getData() {
        return data;
    }

    public void writeTo(ByteBuffer buffer)
    {
        this.kind.write(buffer, this.data);
    }

	
		
    private String text;
    private final byte[] data;
    private final int length;
    final SectionKind kind;
}
