/*
 * Lists the firmware images bundled under the "argo/fw" asset folder when constructed and indexes
 * them by device model and generation. File names are parsed with FirmwareFile and then matched
 * against the images FirmwareTable expects for each model. getFirmwares answers later lookups from
 * that index alone.
 */
package app.firmware.catalog;

import android.content.Context;
import android.util.Pair;

import app.codec.ByteDecoder;
import app.firmware.model.FirmwareImage;
import app.firmware.model.FirmwareLookup;
import app.reply.Reply;
import sdk.device.info.DeviceModel;
import sdk.device.info.FirmwareVersion;
import sdk.device.info.Generation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public
final
class AssetFirmwareCatalog
    implements FirmwareLookup
{


    /**
     * For each model, maps each generation that has at least one bundled image to the versions of
     * those images, in table order. Filled once by loadAssets.
     */
    private final Map<DeviceModel, Map<Generation, FirmwareVersion[]>> firmwaresByModel2 = new HashMap<>();

    /**
     * For each model, the matched image and asset-name pairs from all generations. It gets an
     * entry for every model, even when the list is empty.
     */
    private final Map<DeviceModel, List<Pair<FirmwareImage, String>>> assetsByModel = new HashMap<>();

    private final Context context;



    /**
     * A null context is rejected, and a failure while listing assets surfaces as an IOException
     * from this constructor.
     */
    @SuppressWarnings( { "unused", "ignore" } )
    public
    AssetFirmwareCatalog( final Context context, final ByteDecoder<Reply> decoder )
        throws IOException
    {
        super();

        // allocated map is not kept
        new HashMap<>();

        if( context == null )
            throw new IllegalArgumentException( "'null' argument" );

        // initialize
        this.context = context;

        this.loadAssets();
    }




    /**
     * Keeps the table's order. Each expected image takes the first asset pair whose image compares
     * equal, meaning the same version and type, and expected images without an asset are dropped.
     * For example, if d holds X.ifb and Y.zip but only Y.zip is bundled, the result is the single
     * Y.zip pair.
     */
    private static
    List<Pair<FirmwareImage, String>> filterAvailable( final List<Pair<FirmwareImage, String>> l, final FirmwareImage[] d )
    {
        if( d == null )
            throw new IllegalArgumentException( "'null' argument" );

        final List<Pair<FirmwareImage, String>> list = new ArrayList<>( d.length );

        for( final FirmwareImage i : d )
        {
            Pair<FirmwareImage, String> pair = null;

            for( final Pair<FirmwareImage, String> p : l )
            {
                if( 0 == i.compareTo( p.first ) )
                {
                    pair = p;
                    break;
                }
            }

            if( pair != null )
            {
                list.add( pair );
            }
        }

        return list;
    }




    private
    void loadAssets()
        throws IOException
    {
        final String[] fileNames;

        try
        {
            // With no listing or an empty folder the method returns early and leaves both maps
            // empty, so every lookup then yields an empty array.
            fileNames = this.context.getAssets().list( "argo/fw" );

            if( ( fileNames == null ) || ( fileNames.length == 0 ) )
                return;
        }
        catch( final RuntimeException ex )
        {
            // Runtime failures from the asset manager are rewrapped so that callers only have to
            // handle IOException.
            throw new IOException( ex );
        }

        final List<Pair<FirmwareImage, String>> files = new ArrayList<>();

        for( final String name : fileNames )
        {
            try
            {
                // Names that are not exactly 12 characters or that have an unrecognised extension
                // throw here and are skipped, so stray files in the folder do not stop loading.
                final FirmwareFile file = FirmwareFile.fromFileName( name );

                files.add( Pair.create( file, name ) );
            }
            catch( final RuntimeException ex )
            {
                // NOTHING TO DO
            }
        }
        // map to model/generation pairs ...
        for( final DeviceModel model : DeviceModel.values() )
        {
            // Models with no case in FirmwareTable get an empty table, and therefore an empty
            // generation map and file list.
            final Map<Generation, FirmwareImage[]> table = FirmwareTable.buildFirmwareMap( model );

            final Map<Generation, FirmwareVersion[]> modelPairs = new HashMap<>();

            final List<Pair<FirmwareImage, String>> modelFiles = new ArrayList<>();

            for( final Map.Entry<Generation, FirmwareImage[]> entry : table.entrySet() )
            {
                final List<Pair<FirmwareImage, String>> pairs = filterAvailable( files, entry.getValue() );

                final FirmwareVersion[] devices = extractDevices( pairs );

                // A generation is recorded only when at least one of its expected images is
                // bundled.
                if( devices.length != 0 )
                {
                    modelFiles.addAll( pairs );

                    modelPairs.put( entry.getKey(), devices );
                }
            }

            this.assetsByModel.put( model, modelFiles );

            this.firmwaresByModel2.put( model, modelPairs );
        }
    }



    /**
     * Maps each pair to its image's version, in the same order. An empty list gives a fresh empty
     * array.
     */
    private static
    FirmwareVersion[] extractDevices( final List<Pair<FirmwareImage, String>> l )
    {
        if( l == null )
            throw new IllegalArgumentException( "'null' argument" );

        if( l.isEmpty() )
            return new FirmwareVersion[0];

        final FirmwareVersion[] values = new FirmwareVersion[l.size()]; // at least one

        for( int i = 0; i < values.length; i++ ) { values[i] = l.get( i ).first.getDevice(); }

        return values;
    }



    @Override
    public
    FirmwareVersion[] getFirmwares( final DeviceModel d, final Generation g )
    {
        if( d == null )
            throw new IllegalArgumentException( "'null' argument" );

        if( g == null )
            throw new IllegalArgumentException( "'null' argument" );

        final Map<Generation, FirmwareVersion[]> modelPairs = this.firmwaresByModel2.get( d );

        final FirmwareVersion[] devices = ( ( modelPairs != null ) ? modelPairs.get( g ) : null );

        // Returns a clone so callers cannot change the stored array; an unknown model or
        // generation gives an empty array.
        return ( ( devices != null ) ? devices.clone() : new FirmwareVersion[0] );
    }





}
