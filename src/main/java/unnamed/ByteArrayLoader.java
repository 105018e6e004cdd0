/*
 * Serves an in-memory byte array as load input, with the array itself as the model. buildLoadData
 * keys the result by the array through ObjectKey and hands the bytes to fetcher c. That fetcher
 * turns them into the wanted data type with converter b, synchronously on the calling thread.
 * Factory d builds a loader that produces a ByteArrayInputStream, and factory a builds one that
 * produces a ByteBuffer, each supplying its own converter.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

    public final b<Data> converter;

    public ByteArrayLoader(b<Data> converter) {
        this.converter = converter;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(byte[] model, int width, int height,
                                                    Options options) {
        // Width, height and options are ignored: the same bytes are returned whatever size is
        // asked for.
        return new ModelLoader.LoadData<>(new ObjectKey(model),
                new c<>(model, converter));
    }

    @Override
    public boolean handles(byte[] model) {
        // Accepts every byte array, including an empty one.
        return true;
    }

    public static class c<Data> implements DataFetcher<Data> {

        public final byte[] a;
        public final b<Data> converter;

        public c(byte[] a, b<Data> converter) {
            this.a = a;
            this.converter = converter;
        }

        @Override
        public Class<Data> getDataClass() {
            return converter.getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL because the bytes are already in memory and nothing is fetched from elsewhere.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Data> callback) {
            // Delivers the result at once; since nothing is opened or left running, cleanup and
            // cancel have nothing to release or stop.
            callback.onDataReady(converter.convert(a));
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }
    }

    public static class d implements ModelLoaderFactory<byte[], InputStream> {

        @Override
        public ModelLoader<byte[], InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new b<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream convert(byte[] model) {
                    return new ByteArrayInputStream(model);
                }
            });
        }
    }

    public static class a implements ModelLoaderFactory<byte[], ByteBuffer> {

        @Override
        public ModelLoader<byte[], ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new b<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer convert(byte[] model) {
                    // wrap shares the array rather than copying it, so later changes to the model
                    // bytes show through the buffer.
                    return ByteBuffer.wrap(model);
                }
            });
        }
    }

    // Turns the raw bytes into the data type handed to the fetcher callback.
    public interface b<Data> {
        Class<Data> getDataClass();

        Data convert(byte[] model);
    }

}
