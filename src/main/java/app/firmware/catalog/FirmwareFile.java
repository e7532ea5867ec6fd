/*
 * Parses a 12-character firmware file name into an immutable pair: a version built from the first
 * eight characters and a type taken from the extension. Instances compare by version, then by
 * type. AssetFirmwareCatalog relies on this ordering to decide that a bundled file equals an
 * expected one.
 */
package app.firmware.catalog;

import app.device.mapping.impl.CompositeKey;
import app.firmware.model.FirmwareImage;
import app.firmware.model.FirmwareType;
import app.model.ShortCode;
import core.reflect.ReflectiveValue;
import sdk.device.info.FirmwareVersion;

import java.util.Locale;

@SuppressWarnings( "WeakerAccess" )
final
class FirmwareFile
    extends ReflectiveValue
    implements FirmwareImage
{


    private final FirmwareType type;

    private final FirmwareVersion device;



    private
    FirmwareFile( final FirmwareVersion device, final FirmwareType type )
    {
        super();

        if( device == null )
            throw new IllegalArgumentException( "'null' argument" );


        if( type == null )
            throw new IllegalArgumentException( "'null' argument" );

        // initialize
        this.device = device;

        this.type = type;
    }



    static
    FirmwareFile fromFileName( final String fileName )
    {
        if( fileName == null )
            throw new IllegalArgumentException( "'null' argument" );

        // A valid name is an 8-character code followed by a 4-character extension that includes
        // the dot.
        if( fileName.length() != 12 )
            throw new IllegalArgumentException( "argument has an invalid length" );

        final String deviceCode = fileName.substring( 0, 8 ); // 01234567

        // The extension is matched case-insensitively, and the code is upper-cased below. For
        // example, "mh14k040.ZIP" gives code "MH14K040" and type NRF_DFU.
        final String extension = fileName.substring( 8 ).toLowerCase( Locale.ENGLISH );

        final FirmwareType type;


        switch( extension )
        {
            case ".bic":
                type = FirmwareType.BIC;
                break;

            case ".bin":
                type = FirmwareType.BIN;
                break;

            case ".ifb":
                type = FirmwareType.IFB;
                break;

            case ".zip":
                type = FirmwareType.NRF_DFU;
                break;

            default:
                // This and the length check throw IllegalArgumentException, which the asset loader
                // catches in order to skip the file.
                throw new IllegalArgumentException( "unsupported file type: " + fileName );
        }
        // firmware version from the name part
        final FirmwareVersion device = CompositeKey.create( new ShortCode( deviceCode.toUpperCase( Locale.ENGLISH ) ) );

        return new FirmwareFile( device, type );

    }




    @Override
    public
    int compareTo( final FirmwareImage firmware )
    {
        // A null argument orders before this image.
        if( firmware == null ) return +1;

        // device
        final int deviceComparison = this.device.compareTo( firmware.getDevice() );


        if( deviceComparison != 0 )
            return deviceComparison;
        // type
        return this.type.compareTo( firmware.getType() );
    }



    @Override
    public
    FirmwareType getType()
    {
        return this.type;
    }


    @Override
    public
    FirmwareVersion getDevice()
    {
        return this.device;
    }


}
